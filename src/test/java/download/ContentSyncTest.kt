/*
 * Runs the app's start-up content sync and its file downloader against a local HTTP server under
 * Robolectric. Each test creates a new StubServer, which points the app's config URL at itself
 * before start() launches MainActivity and idles the main looper until a condition holds. Stored
 * version keys, table contents and per-path hit counts show what the sync did.
 */
package download

import android.os.Looper
import app.di.AppComponent
import com.ixvalia.app.common.data.Wallpaper
import com.ixvalia.app.wallpaper.MainApplication
import com.ixvalia.app.wallpaper.ui.home.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ContentSyncTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication
    private val repository get() = app.dataRepository
    private val prefs get() = repository.getSharedPreferences()
    private val server = StubServer()

    @After
    fun stop() = server.close()

    /** Starts the main screen and runs the looper until [done] (or about 2 s). */
    private fun start(done: () -> Boolean = { false }) {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Each round drains the main looper, where background results land, then sleeps so
        // off-thread work can progress; with the default condition every round runs.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }

    private fun wallpapers() = runBlocking { repository.wallpaperDao.getAll().first() }
    private fun categories() = runBlocking { repository.categoryDao().getAll().first() }

    @Test
    fun startFillsTablesFromTheSampleListsAndStoresVersions() {
        // Stops once both version keys read 2, so the table checks below see a finished sync.
        start { prefs.getInt("category_version", -1) == 2 && prefs.getInt("wallpaper_version", -1) == 2 }
        assertEquals(6, wallpapers().size)
        assertEquals(2000L, wallpapers().single { it.videoName != null }.duration)
        assertEquals(listOf("nature", "city", "abstract"), categories().map { it.id })
        assertEquals(2, prefs.getInt("wallpaper_version", -1))
    }

    @Test
    fun startWithin30MinutesOfTheLastLoadFetchesNothing() {
        // A last load one minute ago is inside the 30-minute window, so no request and no rows are
        // expected.
        prefs.edit().putLong("load_config_last_time", System.currentTimeMillis() - 60_000L).commit()
        start()
        assertTrue(server.hits.isEmpty())
        assertTrue(wallpapers().isEmpty())
    }

    @Test
    fun versionNotAboveTheStoredOneFetchesNothing() {
        // With stored versions at or above the served ones, only config.json may be requested.
        prefs.edit().putInt("wallpaper_version", 2).putInt("category_version", 3).commit()
        start { prefs.contains("load_config_last_time") }
        // Gives a list request that would follow the config time to arrive, so its absence is not
        // a race.
        Thread.sleep(300)
        assertEquals(setOf("/config.json"), server.hits.keys)
        assertTrue(wallpapers().isEmpty() && categories().isEmpty())
    }

    @Test
    fun unreachableServerLeavesTablesAndVersions() {
        prefs.edit().putInt("wallpaper_version", 1).commit()
        runBlocking(Dispatchers.IO) {
            repository.wallpaperDao.replaceAll(listOf(Wallpaper(0, "kept", "nature", "images/forest.png", null, 0, 1)))
        }
        // With the server stopped, every fetch from start() fails.
        server.close()
        start()
        assertEquals(listOf("kept"), wallpapers().map { it.name })
        assertEquals(1, prefs.getInt("wallpaper_version", -1))
        assertFalse(prefs.contains("category_version") || prefs.contains("load_config_last_time"))
    }

    private val files get() = AppComponent.of(app).fileRepositoryProvider.get()

    @Test
    fun downloadWritesTheFileAndReportsProgressWithin0To100() {
        val target = File(app.cacheDir, "new/forest.png")
        val progress = mutableListOf<Int>()
        // With a known length, the last reported progress must be 100.
        assertTrue(runBlocking { files.downloadFile(server.url + "images/forest.png", target) { progress += it } })
        assertArrayEquals(File("stubs/images/forest.png").readBytes(), target.readBytes())
        assertEquals(100, progress.last())
        // Without a length (chunked) the progress stays within 0 to 100.
        server.server.createContext("/chunked.png") { exchange ->
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { out -> File("stubs/images/forest.png").inputStream().use { it.copyTo(out) } }
        }
        progress.clear()
        assertTrue(runBlocking { files.downloadFile(server.url + "chunked.png", target) { progress += it } })
        // Only the range is checked; without a length, no final 100 is required.
        assertTrue(progress.isNotEmpty() && progress.all { it in 0..100 })
    }

    @Test
    fun failedDownloadLeavesNoPartialFile() {
        // Announces 100000 bytes but sends 5000, so the client gets a truncated body; runCatching
        // absorbs the error the server raises when the body is closed short.
        server.server.createContext("/cut.mp4") { exchange ->
            exchange.sendResponseHeaders(200, 100_000)
            runCatching { exchange.responseBody.use { it.write(ByteArray(5000)) } }
        }
        val target = File(app.cacheDir, "cut.mp4")
        assertFalse(runBlocking { files.downloadFile(server.url + "cut.mp4", target) {} })
        // Bytes already received must not remain as a partial file.
        assertFalse(target.exists())
    }
}
