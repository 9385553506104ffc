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
            val root = inflater.inflate(R.layout.setting_page, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View) = SettingPageBinding(
            view as NestedScrollView,
            view.findViewById(R.id.upperGroup),
            view.findViewById(R.id.lowerGroup),
            view.findViewById(R.id.downloadedItem),
            view.findViewById(R.id.toggleSwitch),
            view.findViewById(R.id.aboutItem),
            view.findViewById(R.id.linksItem),
            view.findViewById(R.id.privacyPolicyItem),
            view.findViewById(R.id.dataUsageItem),
            view.findViewById(R.id.updateItem),
            view.findViewById(R.id.permissionItem),
            view.findViewById(R.id.relaunchItem),
        )
    }
}
