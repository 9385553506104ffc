/*
 * Holds typed references to the views of layout home_page, so fragments can reach them without
 * lookups of their own. inflate hands LayoutInflater's result to bind. bind casts the root to
 * LinearLayout and fetches each child by id with ViewCompat.requireViewById, which throws
 * IllegalArgumentException when an id is missing from the layout. The constructor is private, so
 * these two factories are the only way to get a binding.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.ixvalia.app.wallpaper.R

/** Binding of layout home_page, the wallpaper list page. */
class HomePageBinding private constructor(
    val root: LinearLayout,
    @JvmField val statsLabel: TextView,
    @JvmField val sortButton: MaterialButton,
    @JvmField val categoryButton: MaterialButton,
    @JvmField val favoriteButton: MaterialButton,
    @JvmField val bookmarkButton: MaterialButton,
    @JvmField val settingsButton: MaterialButton,
    @JvmField val selectionToolbar: LinearLayout,
    @JvmField val cancelSelectionButton: MaterialButton,
    @JvmField val selectedCountText: TextView,
    @JvmField val selectButton: MaterialButton,
    @JvmField val wallpaperGrid: FrameLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val emptyView: TextView,
    @JvmField val actionButton: MaterialButton,
    @JvmField val scrollTopButton: FloatingActionButton,
    @JvmField val bottomBar: LinearLayout,
    @JvmField val tabs: TabLayout,
    @JvmField val previousButton: MaterialButton,
    @JvmField val viewPager: ViewPager2,
    @JvmField val nextButton: MaterialButton,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomePageBinding =
            bind(inflater.inflate(R.layout.home_page, parent, attachToParent))

        /**
         * Arguments must follow the constructor's parameter order. Many of them share a type, such
         * as the seven MaterialButtons, so a swapped pair would still compile but bind the wrong
         * view. The root cast throws ClassCastException if the top view is not a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View) = HomePageBinding(
            view as LinearLayout,
            requireViewById(view, R.id.statsLabel),
            requireViewById(view, R.id.sortButton),
            requireViewById(view, R.id.categoryButton),
            requireViewById(view, R.id.favoriteButton),
            requireViewById(view, R.id.bookmarkButton),
            requireViewById(view, R.id.settingsButton),
            requireViewById(view, R.id.selectionToolbar),
            requireViewById(view, R.id.cancelSelectionButton),
            requireViewById(view, R.id.selectedCountText),
            requireViewById(view, R.id.selectButton),
            requireViewById(view, R.id.wallpaperGrid),
            requireViewById(view, R.id.recyclerView),
            requireViewById(view, R.id.emptyView),
            requireViewById(view, R.id.actionButton),
            requireViewById(view, R.id.scrollTopButton),
            requireViewById(view, R.id.bottomBar),
            requireViewById(view, R.id.tabs),
            requireViewById(view, R.id.previousButton),
            requireViewById(view, R.id.viewPager),
            requireViewById(view, R.id.nextButton),
        )
    }
}
