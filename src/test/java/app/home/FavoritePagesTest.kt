/*
 * Tests the favorites page at pager index 2 and the downloads page at index 3 over the ListPages
 * sample rows. It covers newest-first order and live updates, and selection mode entered by a long
 * press and left by cancel or back. It also covers deleting the selection from the database,
 * auto-wallpaper rows included. Setup makes wallpapers 1 and 3 favorites, in that order.
 */
package app.home

import android.view.View
import app.home.ListPages.ids
import app.home.ListPages.io
import app.home.ListPages.page
import app.home.ListPages.repo
import com.ixvalia.app.common.data.Download
import data.SelectionState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import waits.waitFor

@RunWith(RobolectricTestRunner::class)
class FavoritePagesTest {
    @Before
    fun seed() {
        ListPages.seed()
        io { repo.setFavorite(1, true) }
        // The pause gives favorite 3 a later time than favorite 1, so newest first is 3, 1.
        Thread.sleep(5)
        io { repo.setFavorite(3, true) }
    }

    private inline fun <reified F : SelectableWallpaperFragment> open(index: Int): F {
        val activity = ListPages.main()
        activity.binding.pager.setCurrentItem(index, false)
        return activity.page<F>()
    }

    private fun SelectableWallpaperFragment.longPress(position: Int) {
        // A card's holder exists only once it is bound and laid out, hence the wait before
        // pressing.
        waitFor("card $position") { binding.recyclerView.findViewHolderForAdapterPosition(position) != null }
        binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performLongClick()
    }

    private fun SelectableWallpaperFragment.tap(position: Int) =
        binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    /**
     * Selecting means the SELECTED state with a matching count text; a count of 0 still counts as
     * selecting.
     */
    private fun SelectableWallpaperFragment.selecting(count: Int) {
        waitFor("selection of $count") {
            selectionViewModel.selectionState.value == SelectionState.SELECTED &&
                binding.selectedCountText.text.toString() == "$count"
        }
        assertTrue(binding.cancelSelectionButton.isVisible())
    }

    private fun SelectableWallpaperFragment.notSelecting() {
        waitFor("selection left") {
            selectionViewModel.selectionState.value != SelectionState.SELECTED && !binding.cancelSelectionButton.isVisible()
        }
        // Leaving selection also empties the map of chosen favorites.
        assertEquals(0, selectionViewModel.favoriteMap.size)
    }

    private fun View.isVisible() = visibility == View.VISIBLE

    @Test
    fun favoritesListNewestFirstAndFollowChanges() {
        val page = open<LoggedListFragment>(2)
        waitFor("favorites") { page.binding.recyclerView.ids() == listOf(3L, 1L) }
        Thread.sleep(5)
        io { repo.setFavorite(2, true) }
        waitFor("new favorite on top") { page.binding.recyclerView.ids() == listOf(2L, 3L, 1L) }
    }

    @Test
    fun longPressSelectsTapsToggleCancelAndBackLeave() {
        val page = open<LoggedListFragment>(2)
        page.longPress(0)
        page.selecting(1)
        // In selection mode a tap toggles the card: off gives 0 while staying in selection, and on
        // again gives 1.
        page.tap(0)
        page.selecting(0)
        page.tap(0)
        page.selecting(1)
        page.binding.cancelSelectionButton.performClick()
        page.notSelecting()
        page.longPress(1)
        page.selecting(1)
        // Back leaves selection mode and keeps the activity and the list.
        page.requireActivity().onBackPressedDispatcher.onBackPressed()
        page.notSelecting()
        waitFor("full list again") { page.binding.recyclerView.ids() == listOf(3L, 1L) }
    }

    @Test
    fun deleteRemovesSelectedFavoritesAndTheirAutoRows() {
        val page = open<LoggedListFragment>(2)
        page.longPress(0)
        page.selecting(1)
        // Position 0 is favorite 3, the newest, and the select button deletes the selection.
        page.binding.selectButton.performClick()
        page.notSelecting()
        waitFor("favorite 3 gone") { page.binding.recyclerView.ids() == listOf(1L) }
        val autoRows = runBlocking { repo.getAutoChangers().first() }.map { it.wallpaperId }
        // Deleting favorite 3 also removed its auto-changer row, leaving only wallpaper 1's.
        assertEquals(listOf(1L), autoRows)
    }

    @Test
    fun downloadsPageListsAndDeletesTheSelection() {
        io { repo.downloadDao.insert(Download(0, 1, true, 10)) }
        io { repo.downloadDao.insert(Download(0, 2, true, 20)) }
        val page = open<LiveListFragment>(3)
        // The later insert is listed first, so position 1 below is wallpaper 1.
        waitFor("downloads") { page.binding.recyclerView.ids() == listOf(2L, 1L) }
        page.longPress(1)
        page.selecting(1)
        page.binding.selectButton.performClick()
        page.notSelecting()
        waitFor("download 1 gone") { page.binding.recyclerView.ids() == listOf(2L) }
    }
}
