/*
 * Robolectric tests for the still and live preview activities, the applyWallpaper helper and the
 * live wallpaper service's engine. setUp starts a StubServer and stores two wallpapers: id 1 is
 * opened as a still preview, and id 2, which carries a video path, as a live one. Each activity
 * gets its id in the "wallpaper_id" extra, and the helpers poll until the image or the player's
 * media item is in place. Tests then act through buttons or direct calls and check toasts, the
 * shadow WallpaperManager's bitmaps, MediaStore inserts, chooser intents and files under filesDir
 * and cacheDir. tearDown clears static caches so one test's folders do not reach the next.
 */
package com.ixvalia.app.wallpaper.ui.preview

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.net.Uri
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.provider.MediaStore
import android.view.Surface
import android.view.SurfaceHolder
import androidx.room.util.performBlocking
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.isVisible
import app.di.AppComponent
import app.wallpaper.query.WallpaperQuery
import base.BaseWallpaperActivity
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.ixvalia.app.common.data.Wallpaper
import com.ixvalia.app.live.LiveWallpaperService
import com.ixvalia.app.wallpaper.ui.preview.activity.LiveWallpaperPreviewActivity
import com.ixvalia.app.wallpaper.ui.preview.activity.WallpaperPreviewActivity
import download.StubServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import setter.applyWallpaper
import java.io.File
import waits.waitFor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreviewTest {
    /**
     * Created in setUp and closed in tearDown, so each test gets its own server.
     */
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val repo get() = AppComponent.of(app).wallpaperRepositoryProvider.get()
    private val wallpaperManager get() = shadowOf(WallpaperManager.getInstance(app))
    /**
     * The live wallpaper file is expected in filesDir; the downloaded video is checked separately
     * under cacheDir/live/2.mp4.
     */
    private val liveFile get() = File(app.filesDir, "live/wallpaper.mp4")

    @Before
    fun setUp() {
        server = StubServer()
        runBlocking(Dispatchers.IO) {
            repo.wallpaperDao.replaceAll(
                listOf(
                    Wallpaper(1, "Sunset", "nature", "images/sunset.png", null, 0, 1),
                    Wallpaper(2, "Ocean", "nature", "images/ocean.png", "videos/ocean.mp4", 2000, 2),
                )
            )
        }
    }

    @After
    fun tearDown() {
        server.close()
        // Glide and FileProvider keep the last test's folders in statics.
        Glide.tearDown()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private fun <A : BaseWallpaperActivity> build(type: Class<A>, id: Long) =
        Robolectric.buildActivity(type, Intent(app, type).putExtra("wallpaper_id", id))

    private fun <A : BaseWallpaperActivity> open(type: Class<A>, id: Long): A = build(type, id).setup().get()

    private fun still() = open(WallpaperPreviewActivity::class.java, 1).also { a ->
        waitFor("the image") { a.binding.imageView.hasImage() }
    }

    private fun live() = open(LiveWallpaperPreviewActivity::class.java, 2).also { a ->
        waitFor("the video") { a.binding.playerView.player?.currentMediaItem != null }
    }

    private fun toast(text: String) = waitFor("toast $text") { ShadowToast.showedToast(text) }

    private fun downloadedIds() = runBlocking(Dispatchers.IO) {
        // Reads the downloaded rows through WallpaperQuery in a blocking database call and keeps
        // only their ids.
        performBlocking(repo.database, true, false) { WallpaperQuery.readDownloadedWallpapers(it) }.map { it.id }
    }

    private fun lastSavedPath(): String? =
        shadowOf(app.contentResolver).insertStatements.lastOrNull()?.contentValues?.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)

    private fun sharedStream(): Uri {
        var chooser: Intent? = null
        // Polled, because the chooser may only start after the click returns.
        waitFor("the chooser") { shadowOf(app).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        @Suppress("DEPRECATION")
        return (chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!).getParcelableExtra(Intent.EXTRA_STREAM)!!
    }

    /** A finger's tap at the middle of [view], through the window. */
    private fun tap(view: View) {
        // Window coordinates are used because the events go to the root view. For example, a 200
        // by 100 view at (40, 500) gets both events at (140, 550).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down then up at the same point, with times of 0, makes a tap. Idling the looper
            // afterwards runs the click the view posts.
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The like icon is drawn to a bitmap and its centre pixel is sampled, which tells the filled
     * icon from the outline one.
     */
    private fun BaseWallpaperActivity.iconCentre() = binding.toggleButton.icon.toBitmap().let { it.getPixel(it.width / 2, it.height / 2) }

    @Test
    fun stillPreviewShowsTheWallpaperOnEveryOpenWithAllButtonsOnScreen() {
        still()
        // The second open gets the bitmap from Glide's memory cache at once, here with the row read before
        // the first layout.
        val controller = build(WallpaperPreviewActivity::class.java, 1).create().start().resume()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        val activity = controller.visible().get()
        waitFor("the image again") { activity.binding.imageView.hasImage() }
        val screen = activity.window.decorView.width
        // Each of the five buttons must be wholly visible, with its right edge within the decor
        // width. Its label must fit on one line with nothing ellipsized.
        activity.binding.run { listOf(actionPrevious, actionNext, toggleButton, swipeTitle, actionWallpaper) }.forEach {
            val shown = Rect()
            assertTrue(it.getGlobalVisibleRect(shown) && shown.width() == it.width && shown.right <= screen)
            assertTrue(it.layout.lineCount == 1 && it.layout.getEllipsisCount(0) == 0)
        }
        // A real touch through the window, unlike performClick, reaches the button only if nothing
        // covers its centre. The sheet is then looked up by its fragment tag.
        tap(activity.binding.actionWallpaper)
        waitFor("the set sheet") { activity.supportFragmentManager.findFragmentByTag("t2.b") != null }
    }

    @Test
    fun settingHandsWallpaperManagerTheMatchingFlags() {
        val activity = still()
        // The lock flag alone must leave the home bitmap empty; the combined flags must then fill
        // the home bitmap as well.
        activity.saveCroppedWallpaper(WallpaperManager.FLAG_LOCK)
        toast("Wallpaper set")
        assertNotNull(wallpaperManager.getBitmap(WallpaperManager.FLAG_LOCK))
        assertNull(wallpaperManager.getBitmap(WallpaperManager.FLAG_SYSTEM))
        activity.saveCroppedWallpaper(WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)
        waitFor("home wallpaper") { wallpaperManager.getBitmap(WallpaperManager.FLAG_SYSTEM) != null }
    }

    @Test
    fun applyWallpaperSetsOnlyTheVisibleRect() {
        val url = server.url + "images/sunset.png"
        // The rect from (10, 20) to (60, 100) is 50 wide and 80 high, so only that region of the
        // served image becomes the wallpaper.
        runBlocking(Dispatchers.IO) { applyWallpaper(app, url, RectF(10f, 20f, 60f, 100f), 1000, 1000, WallpaperManager.FLAG_SYSTEM) }
        val bitmap = wallpaperManager.getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        assertEquals(50 to 80, bitmap.width to bitmap.height)
    }

    @Test
    fun downloadSavesIntoPicturesAndListsIt() {
        // Here actionNext triggers the download. After its toast, the MediaStore path and the
        // downloaded list are checked.
        still().binding.actionNext.performClick()
        toast("Wallpaper downloaded")
        assertEquals("Pictures/Wallpapers/", lastSavedPath())
        assertEquals(listOf(1L), downloadedIds())
    }

    @Test
    fun shareStartsAChooserWithAContentUri() {
        still().binding.swipeTitle.performClick()
        val uri = sharedStream()
        // The shared stream must be a content URI under the app's fileprovider authority rather
        // than a file URI.
        assertEquals("content" to "com.ixvalia.app.wallpaper.fileprovider", uri.scheme to uri.authority)
    }

    @Test
    fun favoriteToggleAddsAndRemoves() {
        val activity = still()
        activity.binding.toggleButton.performClick()
        // Polled, as the selected state changes only after the click returns.
        waitFor("favorite") { activity.binding.toggleButton.isSelected }
        // The filled like icon keeps its own colour; the outline one is empty in the middle.
        assertEquals(Color.rgb(0xE9, 0x1E, 0x63), activity.iconCentre())
        assertEquals(listOf(1L), runBlocking { repo.getFavoriteWallpapers().first() }.map { it.wallpaper.id })
        activity.binding.toggleButton.performClick()
        waitFor("not favorite") { !activity.binding.toggleButton.isSelected }
        // A transparent centre shows that the outline icon came back after the favourite was
        // removed.
        assertEquals(Color.TRANSPARENT, activity.iconCentre())
    }

    @Test
    fun openingTheVideoShowsThePlaceholderDownloadsItPreparesThePlayerAndReleasesIt() {
        // Only create() runs at first, so the loading placeholder can be checked before start and
        // resume.
        val controller = build(LiveWallpaperPreviewActivity::class.java, 2).create()
        val loading = controller.get().binding.loadingAnimation
        assertTrue(loading.isVisible && loading.drawable != null)
        controller.start().resume().visible()
        waitFor("the video") { controller.get().binding.playerView.player?.currentMediaItem != null }
        assertFalse(loading.isVisible)
        val player = controller.get().binding.playerView.player!!
        // The player must read the downloaded copy in cacheDir, not a remote URL.
        assertEquals(Uri.fromFile(File(app.cacheDir, "live/2.mp4")), player.currentMediaItem!!.localConfiguration!!.uri)
        // showedToast searches every toast shown so far, so the 100% progress toast is still found
        // after later toasts.
        assertTrue(ShadowToast.showedToast("Downloading 100%"))
        controller.pause().stop().destroy()
        // Releasing an ExoPlayer quits its playback thread, so a dead thread shows that destroy
        // released the player.
        waitFor("the player released") { !(player as ExoPlayer).playbackLooper.thread.isAlive }
    }

    @Test
    fun applyingCopiesTheLiveFileAndOpensThePicker() {
        val activity = live()
        activity.binding.actionWallpaper.performClick()
        var picker: Intent? = null
        // The picker is started for a result, so it is read from nextStartedActivityForResult.
        waitFor("the picker") { shadowOf(activity).nextStartedActivityForResult?.intent?.also { picker = it } != null }
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker!!.action)
        @Suppress("DEPRECATION")
        assertEquals(ComponentName(app, LiveWallpaperService::class.java), picker!!.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        // The copy in filesDir must match the downloaded file's length.
        assertEquals(File(app.cacheDir, "live/2.mp4").length(), liveFile.length())
    }

    @Test
    fun applyingWhileTheAppsLiveWallpaperRunsReportsItSet() {
        // The granted permission lets the test make this app's LiveWallpaperService the current
        // live wallpaper before applying.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT")
        WallpaperManager.getInstance(app).setWallpaperComponent(ComponentName(app, LiveWallpaperService::class.java))
        live().binding.actionWallpaper.performClick()
        toast("Wallpaper set")
        assertTrue(liveFile.exists())
    }

    @Test
    fun saveAndShareTheVideo() {
        val activity = live()
        activity.binding.actionNext.performClick()
        // A video is saved under Movies rather than Pictures, and wallpaper 2 must be the only
        // downloaded row.
        waitFor("the saved video") { downloadedIds() == listOf(2L) }
        assertEquals("Movies/Wallpapers/", lastSavedPath())
        activity.binding.swipeTitle.performClick()
        assertEquals("content", sharedStream().scheme)
    }

    @Test
    fun serviceEnginePlaysTheLiveFile() {
        liveFile.parentFile!!.mkdirs()
        // The relative path resolves against the test's working directory, and the copy puts the
        // sample video where the engine looks.
        File("stubs/videos/ocean.mp4").copyTo(liveFile, overwrite = true)
        val engine = Robolectric.setupService(LiveWallpaperService::class.java).onCreateEngine() as LiveWallpaperService.VideoEngine
        // FakeHolder supplies a real Surface backed by a SurfaceTexture for the engine's player to
        // render to.
        engine.onSurfaceCreated(FakeHolder())
        assertEquals(Uri.fromFile(liveFile), engine.player!!.currentMediaItem!!.localConfiguration!!.uri)
        engine.onSurfaceDestroyed(FakeHolder())
    }

    /**
     * Only getSurface and getSurfaceFrame return usable values; the canvas methods return null and
     * the rest do nothing.
     */
    private class FakeHolder : SurfaceHolder {
        private val surface = Surface(SurfaceTexture(0))
        override fun getSurface() = surface
        override fun addCallback(callback: SurfaceHolder.Callback?) {}
        override fun removeCallback(callback: SurfaceHolder.Callback?) {}
        override fun isCreating() = false
        override fun setType(type: Int) {}
        override fun setFixedSize(width: Int, height: Int) {}
        override fun setSizeFromLayout() {}
        override fun setFormat(format: Int) {}
        override fun setKeepScreenOn(screenOn: Boolean) {}
        override fun lockCanvas() = null
        override fun lockCanvas(dirty: android.graphics.Rect?) = null
        override fun unlockCanvasAndPost(canvas: android.graphics.Canvas?) {}
        override fun getSurfaceFrame() = android.graphics.Rect()
    }
}
