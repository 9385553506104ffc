/*
 * Downloads the current preview wallpaper into a timestamp-named JPEG under the app cache, passes
 * it to saveToGallery, and reports progress through the view model's page state. The download runs
 * on the IO dispatcher through ThumbnailSaver. A non-null gallery URI marks the wallpaper as shown
 * and emits DownloadFinish with that URI. A failed save or an exception ends at Done.
 */
package app.wallpaper.preview

import com.ixvalia.app.common.data.Wallpaper
import com.ixvalia.app.wallpaper.ui.preview.viewmodel.WallpaperPreviewViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import timber.log.Timber
import state.Done
import state.DownloadFinish
import state.Loading
import util.WallpaperUrls

class WallpaperPreviewLoader(private val viewModel: WallpaperPreviewViewModel) {

    suspend fun load() {
        Timber.d("")
        val context = viewModel.getAppContext()
        // The millisecond timestamp gives each call its own file name, and mkdirs creates the
        // images folder if it is absent.
        val file = File(context.cacheDir, "images/${System.currentTimeMillis()}.jpg")
        file.parentFile?.mkdirs()
        try {
            val wallpaper: Wallpaper? = viewModel.wallpaperState.first()
            viewModel.pageState.emit(Loading)
            if (wallpaper == null) {
                logFailure()
                return
            }
            val url = WallpaperUrls.resolve(wallpaper, context)
            val saved = withContext(Dispatchers.IO) {
                ThumbnailSaver(context, url, file, viewModel)()
            }
            // The gallery save runs only after a successful download. A null result falls through
            // to the Done state below.
            val savedUri = if (saved) {
                BaseWallpaperViewModel.saveToGallery(context, file, false)
            } else {
                null
            }
            if (savedUri != null) {
                viewModel.shownWallpapers.markShown(wallpaper.id)
                viewModel.pageState.emit(DownloadFinish(savedUri))
                return
            }
        } catch (e: Exception) {
            e.toString()
            logFailure()
        } finally {
            // Runs on every exit, including both early returns, so the cache copy never outlives
            // the call.
            file.deleteRecursively()
        }
        // Reached when saving failed or threw; the temporary file is already gone here
        viewModel.pageState.emit(Done)
    }

    private fun logFailure() {
        Timber.e("")
    }
}
