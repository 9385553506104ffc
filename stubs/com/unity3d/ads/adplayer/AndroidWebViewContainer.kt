// Stand-in for the Unity Ads SDK's ad web view container (not available here): only the insets
// hook MultiplexAdapter calls, which hands the insets back unchanged.
package com.unity3d.ads.adplayer

import android.view.View
import androidx.core.view.WindowInsetsCompat

class AndroidWebViewContainer {
    companion object {
        @JvmStatic
        fun b(container: AndroidWebViewContainer, view: View?, insets: WindowInsetsCompat): WindowInsetsCompat = insets
    }
}
