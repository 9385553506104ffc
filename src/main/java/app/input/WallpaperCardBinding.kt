/*
 * Wraps one inflated wallpaper card. bind takes the card's root, which must be a FrameLayout, and
 * looks up its five child views by id, so callers read them as fields instead of searching the
 * view tree each time.
 */
package app.input

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import com.ixvalia.app.wallpaper.R

/** Binding of layout wallpaper_card, one card of the wallpaper grid. */
class WallpaperCardBinding private constructor(
    val root: FrameLayout,
    @JvmField val thumbnail: ImageView,
    @JvmField val loading: ProgressBar,
    @JvmField val selectedIcon: ImageView,
    @JvmField val durationContainer: FrameLayout,
    @JvmField val durationText: TextView,
) {
    companion object {
        /**
         * Throws when the root is not a FrameLayout or when any of the five ids is missing under
         * it, so no field is ever left null.
         */
        @JvmStatic
        fun bind(view: View) = WallpaperCardBinding(
            view as FrameLayout,
            requireViewById(view, R.id.thumbnail),
            requireViewById(view, R.id.loading),
            requireViewById(view, R.id.selectedIcon),
            requireViewById(view, R.id.durationContainer),
            requireViewById(view, R.id.durationText),
        )
    }
}
