/*
 * Runs MainActivity under Robolectric over three seeded wallpapers. It checks the five-page
 * navigation, the home grid's order with its placeholders and duration badge, and the sort dialog
 * with its stored choice. It also checks that card taps open the matching preview, how a tiny grid
 * is split into pages, and that page collectors follow the view lifecycle. Seeding runs on its own
 * thread because Room refuses blocking calls on the main one, and UI waits go through await, which
 * returns the block's first non-null value.
 */
package app.home

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.wallpaper.list.WallpaperAdapter
import com.ixvalia.app.common.data.KeyValue
import com.ixvalia.app.common.data.Wallpaper
import com.ixvalia.app.wallpaper.MainApplication
import com.ixvalia.app.wallpaper.R
import com.ixvalia.app.wallpaper.ui.home.activity.MainActivity
import com.ixvalia.app.wallpaper.ui.preview.activity.LiveWallpaperPreviewActivity
import com.ixvalia.app.wallpaper.ui.preview.activity.WallpaperPreviewActivity
import app.home.ListPages.page
import app.sort.SortFragment
import app.sort.SortOrder
import data.PageInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread
import waits.await

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    /** Room refuses the main thread. */
    private fun offMain(block: () -> Unit) = thread(block = block).join()

    @Before
    fun seed() = offMain {
        // Dates 1000, 3000 and 2000 give newest order 2, 3, 1 and oldest order 1, 3, 2. Only
        // wallpaper 2 has a video and a 125000 ms duration.
        app.dataRepository.wallpaperDao.replaceAll(
            listOf(
                Wallpaper(1, "old", "1", "images/a.png", null, 0, 1000),
                Wallpaper(2, "video", "1", "images/b.png", "videos/waves.mp4", 125000, 3000),
                Wallpaper(3, "middle", "1", "images/c.png", null, 0, 2000),
            )
        )
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun home(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    private fun awaitGrid(activity: MainActivity, ids: List<Long>): RecyclerView {
        val grid = home(activity).binding.recyclerView
        // The grid is returned only once the adapter's current ids equal ids, so await keeps
        // waiting until then.
        return await("grid of $ids") { grid.takeIf { (it.adapter as WallpaperAdapter).currentList.map { w -> w.id } == ids } }
    }

    private fun openSortDialog(activity: MainActivity): View {
        home(activity).binding.sortButton.performClick()
        // The dialog is a child fragment of home tagged with SortFragment's class name; waiting
        // for its view means it has been created.
        return await("sort dialog") { home(activity).childFragmentManager.findFragmentByTag(SortFragment::class.java.name)?.view }
    }

    private fun card(grid: RecyclerView, position: Int): View {
        // An explicit 1080 by 1920 measure and layout makes the RecyclerView bind holders, so the
        // card at position can be found.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        return grid.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun fivePagesAndTheNavigationSwitchesThem() {
        val activity = launch().get()
        val binding = activity.binding
        assertEquals(5, binding.pager.adapter!!.itemCount)
        // Each pick, in any order, must move the pager and the navigation's selection together.
        for (index in listOf(3, 1, 4, 2, 0)) {
            binding.navigation.setSelectedIndex(index, true)
            assertEquals(index, binding.pager.currentItem)
            assertEquals(index, binding.navigation.menu.selectedIndex)
        }
        // After idling every visited page exists, so all five fragment classes are present.
        shadowOf(Looper.getMainLooper()).idle()
        val pages = activity.supportFragmentManager.fragments.map { it::class.java }.toSet()
        assertEquals(
            setOf(HomeFragment::class.java, CategoryPageFragment::class.java, LoggedListFragment::class.java,
                LiveListFragment::class.java, SettingPageFragment::class.java),
            pages,
        )
        // Home's header buttons pick pages too: category is page 1.
        home(activity).binding.categoryButton.performClick()
        assertEquals(1, binding.pager.currentItem)
    }

    @Test
    fun homeListsNewestFirstWithPlaceholdersAndADurationBadge() {
        val activity = launch().get()
        val grid = awaitGrid(activity, listOf(2L, 3L, 1L))
        val video = card(grid, 0)
        assertEquals(View.VISIBLE, video.requireViewById<View>(R.id.durationContainer).visibility)
        // 125000 ms is 2 minutes 5 seconds, shown as 02:05.
        assertEquals("02:05", video.requireViewById<android.widget.TextView>(R.id.durationText).text.toString())
        val still = card(grid, 1)
        assertEquals(View.GONE, still.requireViewById<View>(R.id.durationContainer).visibility)
        // The still card already has a drawable, the placeholder, before any real image loads.
        assertNotNull(still.requireViewById<android.widget.ImageView>(R.id.thumbnail).drawable)
        val binding = home(activity).binding
        // Three wallpapers in all, and all three fit on the one page.
        await("stats") { binding.statsLabel.text?.toString()?.takeIf { it == "3 wallpapers · 3 on this page" } }
        // One list page: the pager has one page with one button, and next stays put.
        assertEquals(1, binding.viewPager.adapter!!.itemCount)
        binding.nextButton.performClick()
        assertEquals(0, home(activity).homeViewModel.pageIndex.value)
    }

    @Test
    fun oldestFromTheSortDialogReordersAndSurvivesARestart() {
        val controller = launch()
        val activity = controller.get()
        awaitGrid(activity, listOf(2L, 3L, 1L))
        val dialog = openSortDialog(activity)
        // Paging is off, so random is offered.
        assertEquals(View.VISIBLE, dialog.requireViewById<View>(R.id.sort_random).visibility)
        dialog.requireViewById<View>(R.id.sort_oldest).performClick()
        // The grid follows the new order without a relaunch.
        awaitGrid(activity, listOf(1L, 3L, 2L))
        // Destroying the activity and launching a new one shows that the order came from storage,
        // not from view model state.
        controller.pause().stop().destroy()

        awaitGrid(launch().get(), listOf(1L, 3L, 2L))
    }

    @Test
    fun pagingHidesRandomInTheSortDialog() {
        // paging_enabled is the key-value row the repository reads for paging; with it true,
        // random and its divider are hidden.
        offMain { app.dataRepository.saveKeyValue(KeyValue("paging_enabled", "true")) }
        val activity = launch().get()
        awaitGrid(activity, listOf(2L, 3L, 1L))
        val dialog = openSortDialog(activity)
        assertEquals(View.GONE, dialog.requireViewById<View>(R.id.sort_random).visibility)
        assertEquals(View.GONE, dialog.requireViewById<View>(R.id.divider).visibility)
    }

    @Test
    fun tappingACardOpensTheRightPreviewWithItsId() {
        val activity = launch().get()
        val grid = awaitGrid(activity, listOf(2L, 3L, 1L))

        // Position 1 is wallpaper 3, a still image, so the still preview opens with id 3.
        card(grid, 1).performClick()
        var started = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperPreviewActivity::class.java.name, started.component!!.className)
        assertEquals(3L, started.getLongExtra("wallpaper_id", -1))

        // Position 0 is wallpaper 2, which has a video, so the live preview opens instead.
        card(grid, 0).performClick()
        started = shadowOf(activity).nextStartedActivity
        assertEquals(LiveWallpaperPreviewActivity::class.java.name, started.component!!.className)
        assertEquals(2L, started.getLongExtra("wallpaper_id", -1))
        // Each tap started exactly one activity.
        assertTrue(shadowOf(activity).nextStartedActivity == null)
    }

    @Test
    fun aGridNarrowerThanOneButtonGetsOneColumn() {
        val activity = launch().get()
        awaitGrid(activity, listOf(2L, 3L, 1L))
        val home = home(activity)
        // Laying the grid out at 1 by 1 pixel leaves room for less than one button, and the
        // continuation is called directly.
        home.binding.wallpaperGrid.layout(0, 0, 1, 1)
        GridPagingContinuation(home, null).invoke(400, null)
        await("pages") { home.pagerAdapter.currentList.takeIf { it.size == 3 } }
        // With one column, the three wallpapers make three pages, each PageInfo differing only in
        // its first field.
        assertEquals(listOf(PageInfo(0, 1, 1, 3), PageInfo(1, 1, 1, 3), PageInfo(2, 1, 1, 3)), home.pagerAdapter.currentList)
    }

    @Test
    fun pagesCollectOnlyWhileTheirViewLives() {
        val activity = launch().get()
        awaitGrid(activity, listOf(2L, 3L, 1L))
        // Rebuilding home's view ends and restarts its pageIndex collectors; the sort below must
        // still reach the new view's grid.
        ListPages.recreateView(home(activity), home(activity).homeViewModel.pageIndex)
        home(activity).onSortSelected(SortOrder.OLDEST)
        awaitGrid(activity, listOf(1L, 3L, 2L))
        activity.binding.pager.setCurrentItem(2, false)
        val favorites = activity.page<LoggedListFragment>()
        // The favorites page is checked the same way, on its selectionState flow.
        ListPages.recreateView(favorites, favorites.viewModel.selectionState)
    }
}
