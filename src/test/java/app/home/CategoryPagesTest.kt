/*
 * Exercises MainActivity's category page over the ListPages sample rows. It checks the category
 * list with its counts, and the tap that opens CategoryActivity. It also checks that activity's
 * wallpapers in both sort orders, and that it finishes when no category name is given.
 */
package app.home

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.category.fragment.CategoryFragment
import app.home.ListPages.ids
import app.home.ListPages.items
import app.home.ListPages.page
import app.wallpaper.home.model.CategoryWithCount
import com.ixvalia.app.wallpaper.R
import com.ixvalia.app.wallpaper.ui.category.activity.CategoryActivity
import com.ixvalia.app.wallpaper.ui.category.viewmodel.CategoryViewModel
import androidx.lifecycle.ViewModelProvider
import app.sort.SortOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import waits.waitFor

@RunWith(RobolectricTestRunner::class)
class CategoryPagesTest {
    private fun categoryList(): Pair<CategoryPageFragment, RecyclerView> {
        ListPages.seed()
        val activity = ListPages.main()
        // Page 1 is the category page; false switches without the scroll animation.
        activity.binding.pager.setCurrentItem(1, false)
        val fragment = activity.page<CategoryPageFragment>()
        val list = fragment.requireView().requireViewById<RecyclerView>(R.id.categoryList)
        // Waits for both the adapter's list and two laid-out children, since the tests read child
        // views.
        waitFor("categories") { list.items().size == 2 && list.childCount == 2 }
        return fragment to list
    }

    @Test
    fun categoryPageListsCategoriesInNumberOrderWithCounts() {
        val (_, list) = categoryList()
        val shown = list.items().map { (it as CategoryWithCount).let { c -> c.category.name to c.count } }
        // Sea has number 1 and wallpapers 1 and 2, and Sky has number 2 and wallpaper 3, so Sea
        // comes first with a count of 2.
        assertEquals(listOf("Sea" to 2, "Sky" to 1), shown)
        assertEquals("2 wallpapers", list.getChildAt(0).requireViewById<android.widget.TextView>(R.id.categoryCount).text)
    }

    @Test
    fun tappingCategoryOpensOnlyItsWallpapersSortedLikeHome() {
        val (fragment, list) = categoryList()
        list.getChildAt(0).performClick()
        // The first row is Sea, so the started intent carries its name.
        val intent = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals("Sea", intent.getStringExtra("category_name"))
        val activity = Robolectric.buildActivity(CategoryActivity::class.java, intent).setup().get()
        val wallpapers = activity.supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().single()
        val grid = wallpapers.requireBinding().recyclerView
        // Sea holds ids 1 and 2, dated 100 and 200, so newest first is 2, 1.
        waitFor("newest first") { grid.ids() == listOf(2L, 1L) }
        // The view is rebuilt before sorting, so the new order must reach collectors started by
        // the new view.
        ListPages.recreateView(wallpapers, ViewModelProvider(activity)[CategoryViewModel::class.java].pageIndex)
        wallpapers.onSortSelected(SortOrder.OLDEST)
        waitFor("oldest first") { wallpapers.requireBinding().recyclerView.ids() == listOf(1L, 2L) }
    }

    @Test
    fun categoryActivityWithoutNameFinishesAtOnce() {
        val activity = Robolectric.buildActivity(CategoryActivity::class.java, Intent()).create().get()
        // An empty intent has no category_name, so creating the activity already finishes it.
        assertTrue(activity.isFinishing)
    }
}
