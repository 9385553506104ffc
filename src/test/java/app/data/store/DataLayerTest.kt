/*
 * Checks the Room-backed wallpaper repository taken from the app's own component. It covers schema
 * validation, favorites together with their auto-wallpaper rows, list replacement with the sorted,
 * paged and searched reads, and key-value settings with their defaults. Test bodies run through io
 * on Dispatchers.IO because the DAO calls block. count reads a table's size with raw SQL through
 * Room's blocking connection.
 */
package app.data.store

import androidx.room.util.performBlocking
import app.di.AppComponent
import app.sort.SortOrder
import com.ixvalia.app.common.data.Category
import com.ixvalia.app.common.data.KeyValue
import com.ixvalia.app.common.data.Wallpaper
import com.ixvalia.app.data.AppDatabase_Impl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /** The one repository, with its database and preferences, from the app's component. */
    private val repository = AppComponent.of(RuntimeEnvironment.getApplication()).wallpaperRepositoryProvider.get()

    /**
     * The tests never rely on the 0 id; they read the stored id back through getAll. The date is
     * the sort key for the newest and oldest reads.
     */
    private fun wallpaper(name: String, category: String, date: Long) =
        Wallpaper(0, name, category, "images/$name.png", null, 0, date)

    /** Blocking DAO calls are refused on the main thread, as in the app. */
    private fun io(block: suspend () -> Unit) = runBlocking(Dispatchers.IO) { block() }

    /**
     * Returns the first column of SELECT COUNT(*) as an Int. The table name is spliced into the
     * SQL text, so only fixed names from the tests are passed.
     */
    private fun count(table: String): Int = performBlocking(repository.database, true, false) { connection ->
        connection.prepare("SELECT COUNT(*) FROM $table").use { it.step(); it.getLong(0).toInt() }
    }

    @Test
    fun schemaValidatesOnOpen() = io {
        val database = repository.database as AppDatabase_Impl
        // onValidateSchema compares the tables Room expects with those actually created;
        // expectedFoundMsg becomes the failure message on a mismatch.
        val result = performBlocking(database, true, false) { AppDatabaseCallback(database).onValidateSchema(it) }
        assertTrue(result.expectedFoundMsg, result.isValid)
    }

    @Test
    fun setFavoriteAddsAndRemovesFavoriteWithItsAutoWallpaper() = io {
        repository.wallpaperDao.replaceAll(listOf(wallpaper("sunset", "sky", 1)))
        val id = repository.wallpaperDao.getAll().first().single().id

        // Making a favorite also adds an enabled auto-changer row for the same wallpaper, and
        // getAutoWallpaper then returns it.
        repository.setFavorite(id, true)
        assertEquals(listOf(id), repository.getFavoriteWallpapers().first().map { it.wallpaper.id })
        val changer = repository.getAutoChangers().first().single()
        assertEquals(id, changer.wallpaperId)
        assertTrue(changer.isEnabled)
        assertEquals(id, repository.getAutoWallpaper().first()?.id)

        // Removing the favorite deletes both rows, checked straight from the tables.
        repository.setFavorite(id, false)
        assertEquals(0, count("favorite"))
        assertEquals(0, count("auto_wallpaper"))
    }

    @Test
    fun replaceAllAndReadsReturnTheRows() = io {
        val wallpapers = repository.wallpaperDao
        wallpapers.replaceAll(listOf(wallpaper("a1", "a", 10), wallpaper("a2", "a", 30), wallpaper("b1", "b", 20)))
        // b1 is made a favorite before the second replaceAll, which does not list it.
        repository.setFavorite(wallpapers.getAll().first().first { it.name == "b1" }.id, true)
        // The favorite survives a new list that no longer holds it; a1 and a2 are replaced. The
        // transaction is the one MainViewModel.syncContent wraps it in.
        repository.database.runInTransaction {
            wallpapers.replaceAll(listOf(wallpaper("a2", "a", 30), wallpaper("a3", "a", 40), wallpaper("c1", "c", 5)))
        }

        val names = { list: List<Wallpaper> -> list.map { it.name } }
        // Dates after replacement are c1 5, b1 20, a2 30 and a3 40. Newest gives a3, a2, b1, c1.
        // Oldest with limit 2 and offset 1 skips c1 and gives b1, a2. searchOldest with limit 1
        // gives a2, since 30 is less than 40.
        assertEquals(listOf("a3", "a2", "b1", "c1"), names(wallpapers.getNewest(10, 0).first()))
        assertEquals(listOf("b1", "a2"), names(wallpapers.getOldest(2, 1).first()))
        assertEquals(listOf("a2"), names(wallpapers.searchOldest("a", 1, 0).first()))
        assertEquals(listOf("a3", "a2"), names(wallpapers.searchNewest("a", 10, 0).first()))
        assertEquals(setOf("a2", "a3"), names(wallpapers.search("a").first()).toSet())
        assertEquals(2, wallpapers.countByCategory("a"))
        assertEquals(0, wallpapers.countByCategory("none"))
        // Four rows remain: a2, a3, c1 and the kept favorite b1, while a1 is gone.
        assertEquals(4, wallpapers.count().first())

        repository.categoryDao().replaceAll(listOf(Category("2", "Sky", null, 2), Category("1", "Sea", "sea.png", 1)))
        // After the second replace only Sea (number 1) and Land (3) remain, Sky is dropped, and
        // the flow orders them by number.
        repository.categoryDao().replaceAll(listOf(Category("3", "Land", null, 3), Category("1", "Sea", "sea.png", 1)))
        assertEquals(listOf("Sea", "Land"), repository.categories.first().map { it.name })
    }

    @Test
    fun settingsGiveStoredValuesOrDefaults() = io {
        // Defaults are NEWEST order, an interval of 2, auto change off and paging off.
        assertEquals(SortOrder.NEWEST, repository.observeSortOrder().first())
        assertEquals(2, repository.observeIntervalSetting().first())
        assertFalse(repository.observeAutoChangeSetting().first())
        assertFalse(repository.pagingEnabled.first())

        // Settings are stored as key-value strings, and the keys come from the setting objects, so
        // the test writes where the repository reads. The BooleanSetting key is the one
        // pagingEnabled follows.
        repository.saveKeyValue(KeyValue(SortOrderSetting(SortOrder.NEWEST).key, "OLDEST"))
        repository.setIntervalSetting(5)
        repository.setAutoChangeSetting(true)
        repository.saveKeyValue(KeyValue(BooleanSetting(false).key, "true"))
        assertEquals(SortOrder.OLDEST, repository.observeSortOrder().first())
        assertEquals(5, repository.observeIntervalSetting().first())
        assertTrue(repository.observeAutoChangeSetting().first())
        assertTrue(repository.pagingEnabled.first())

        // Unparseable stored strings fall back to the defaults, NEWEST and 2, rather than failing.
        repository.saveKeyValue(KeyValue(SortOrderSetting(SortOrder.NEWEST).key, "sideways"))
        repository.saveKeyValue(KeyValue(IntervalSetting(2).key, "abc"))
        assertEquals(SortOrder.NEWEST, repository.observeSortOrder().first())
        assertEquals(2, repository.observeIntervalSetting().first())
    }
}
