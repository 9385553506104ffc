/*
 * View bindings for the home screen and the sort dialog. HomeBinding is only built through inflate
 * or bind, which cast the root to LinearLayout and find the pager and bottom bar by id. Its
 * navigation field is the same NavigationBar object as bottomNavigation. SortDialogBinding has a
 * public constructor that takes its views ready-made.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.divider.MaterialDivider
import com.google.android.material.textview.MaterialTextView
import com.ixvalia.app.wallpaper.R
import com.ixvalia.app.wallpaper.view.NavigationBar

/** Binding of layout home, the main screen. */
class HomeBinding private constructor(
    val root: LinearLayout,
    @JvmField val pager: ViewPager2,
    @JvmField val bottomNavigation: NavigationBar,
) {
    /** The same bar, as the activity addresses it by index. */
    @JvmField
    val navigation: NavigationBar = bottomNavigation

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HomeBinding = bind(inflater.inflate(R.layout.home, null, false))

        @JvmStatic
        fun bind(view: View) = HomeBinding(
            view as LinearLayout,
            requireViewById(view, R.id.pager),
            requireViewById(view, R.id.bottomNavigation),
        )
    }
}

/** Binding of layout dialog_sort; SortFragment looks its views up itself. */
class SortDialogBinding(
    val root: LinearLayoutCompat,
    @JvmField val divider: MaterialDivider,
    @JvmField val sortNewest: MaterialTextView,
    @JvmField val sortOldest: MaterialTextView,
    @JvmField val sortRandom: MaterialTextView,
)
