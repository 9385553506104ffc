/*
 * Builds its button list in code, one MaterialButton for each target, each carrying a
 * WallpaperManager flag. A tap passes that button's flag to the listener's saveCroppedWallpaper
 * and closes the sheet. Arguments must be set before the view is created, since requireArguments
 * throws without them.
 */
package sheet

import android.app.WallpaperManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.ixvalia.app.wallpaper.R
import com.ixvalia.app.wallpaper.ui.preview.activity.WallpaperPreviewActivity

/** Asks where to set the wallpaper: home screen (only when allowed), lock screen, or both. */
class SetWallpaperBottomSheet : BottomSheetDialogFragment() {
    /**
     * The sheet never sets this itself; while it is null, a tap only dismisses.
     */
    var listener: WallpaperPreviewActivity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing key counts as true, so the home option is only hidden when the argument is
        // false.
        val home = requireArguments().getBoolean("support_home_wallpaper_option", true)
        val layout = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // Example: with home false, only the lock button (FLAG_LOCK, 2) and the both button (1 or
        // 2, which is 3) are added, in that order.
        listOf(
            R.string.set_home_screen to WallpaperManager.FLAG_SYSTEM,
            R.string.set_lock_screen to WallpaperManager.FLAG_LOCK,
            R.string.set_both_screens to (WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK),
        ).forEach { (label, flag) ->
            if (flag == WallpaperManager.FLAG_SYSTEM && !home) return@forEach
            layout.addView(MaterialButton(requireContext()).apply {
                setText(label)
                setOnClickListener {
                    listener?.saveCroppedWallpaper(flag)
                    dismiss()
                }
            })
        }
        return layout
    }
}
