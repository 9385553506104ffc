// Stand-in for the Unity Ads SDK's web view (not available here): only the insets hook
// MultiplexAdapter calls, which hands the insets back unchanged.
package com.unity3d.services.core.webview

import android.view.View
import androidx.core.view.WindowInsetsCompat

class WebView {
    companion object {
        @JvmStatic
        fun a(webView: WebView, view: View?, insets: WindowInsetsCompat): WindowInsetsCompat = insets
    }
}
