/*
 * Works out whether this app's live wallpaper is the one in use and reports Active, Inactive or
 * Unset through the view model's events. It reads the wallpaper once and emits Loading. Next it
 * downloads into a fixed live/wallpaper.mp4 under filesDir, then compares the current wallpaper
 * component's package with this app's package. A false download or caught exception ends in Unset.
 * A null wallpaper returns without any event.
 */
package app.wallpaper.preview

import android.app.Application
import timber.log.Timber
import com.ixvalia.app.wallpaper.ui.preview.viewmodel.LiveWallpaperPreviewViewModel
import kotlinx.coroutines.flow.first
import java.io.File

class LiveWallpaperStatusChecker(
    private val viewModel: LiveWallpaperPreviewViewModel,
) {
    suspend fun check() {
        Timber.d("")
        try {
            val wallpaper = viewModel.wallpaperState.first() ?: return
            viewModel.events.emit(PreviewEvent.Loading)
            val context = viewModel.getApplication<Application>()
            val cached = viewModel.liveFile(context)
            // mkdirs creates the live folder when it is absent, and clearFile runs on the file
            // before it is handed to downloadLive.
            val local = File(context.filesDir, "live/wallpaper.mp4").apply {
                parentFile?.mkdirs()
                clearFile(this)
            }
            val url = wallpaperUrl(wallpaper, context)
            if (viewModel.downloadLive(url, local, cached)) {
                // Active when the current live wallpaper belongs to this app
                (context.currentWallpaperInfo()?.component?.packageName == context.packageName).also {
                    // A null wallpaper info or component makes the comparison null == packageName,
                    // which is false, so the event is Inactive.
                    viewModel.events.emit(if (it) PreviewEvent.Active else PreviewEvent.Inactive)
                }
                // Returning here skips the Unset below, which is reached only after a false
                // download or a caught exception.
                return
            }
        } catch (exception: Exception) {
            exception.toString()
            Timber.e("")
        }
        viewModel.events.emit(PreviewEvent.Unset)
    }
}
