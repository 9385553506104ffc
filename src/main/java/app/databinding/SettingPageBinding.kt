/*
 * Binds layout setting_page's views for the settings page. inflate always inflates unattached, so
 * LayoutInflater returns the layout's own root, and adds that root to parent itself when asked.
 * bind casts the root to NestedScrollView and fetches each child with View.requireViewById, which
 * throws when an id is missing. The private constructor leaves these factories as the only way in.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.textview.MaterialTextView
import com.ixvalia.app.wallpaper.R

class SettingPageBinding private constructor(
    @JvmField val root: NestedScrollView,
    @JvmField val upperGroup: LinearLayoutCompat,
    @JvmField val lowerGroup: LinearLayoutCompat,
    @JvmField val downloadedItem: LinearLayoutCompat,
    @JvmField val toggleSwitch: MaterialSwitch,
    @JvmField val aboutItem: MaterialTextView,
    @JvmField val linksItem: MaterialTextView,
    @JvmField val privacyPolicyItem: MaterialTextView,
    @JvmField val dataUsageItem: MaterialTextView,
    @JvmField val updateItem: MaterialTextView,
    @JvmField val permissionItem: MaterialTextView,
    @JvmField val relaunchItem: MaterialTextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SettingPageBinding {
            // Passing false keeps the return value the inflated root rather than parent, which is
            // what bind must receive.
            val root = inflater.inflate(R.layout.setting_page, parent, false)
            // With a null parent, the root is bound but attached nowhere, even when attachToParent
            // is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * View.requireViewById needs API 28 or later. The cast throws ClassCastException unless
         * the top view is a NestedScrollView.
         */
        @JvmStatic
        fun bind(view: View) = SettingPageBinding(
            view as NestedScrollView,
            view.requireViewById<LinearLayoutCompat>(R.id.upperGroup),
            view.requireViewById<LinearLayoutCompat>(R.id.lowerGroup),
            view.requireViewById<LinearLayoutCompat>(R.id.downloadedItem),
            view.requireViewById<MaterialSwitch>(R.id.toggleSwitch),
            view.requireViewById<MaterialTextView>(R.id.aboutItem),
            view.requireViewById<MaterialTextView>(R.id.linksItem),
            view.requireViewById<MaterialTextView>(R.id.privacyPolicyItem),
            view.requireViewById<MaterialTextView>(R.id.dataUsageItem),
            view.requireViewById<MaterialTextView>(R.id.updateItem),
            view.requireViewById<MaterialTextView>(R.id.permissionItem),
            view.requireViewById<MaterialTextView>(R.id.relaunchItem),
        )
    }
}
