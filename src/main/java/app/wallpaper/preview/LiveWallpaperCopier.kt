/*
 * Copies the selected live wallpaper into place. It reads the current wallpaper once from the view
 * model's state flow and emits Loading. It then downloads into a target file that clearFile has
 * run on, and hands that file to copyLiveWallpaper on the main thread. Done follows both the
 * download attempt and any caught exception.
 */
package app.wallpaper.preview

import android.app.Application
import timber.log.Timber
import com.ixvalia.app.wallpaper.ui.preview.viewmodel.LiveWallpaperPreviewViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class LiveWallpaperCopier(
    private val viewModel: LiveWallpaperPreviewViewModel,
) {
    suspend fun copy() {
        Timber.d("")
        try {
            // first() takes only the present value; with no wallpaper the method returns before
            // Loading and skips Done as well.
            val wallpaper = viewModel.wallpaperState.first() ?: return
            viewModel.events.emit(PreviewEvent.Loading)
            val context = viewModel.getApplication<Application>()
            val cached = viewModel.liveFile(context)
            val target = viewModel.liveTarget(context).apply {
                clearFile(this)
            }
            val url = wallpaperUrl(wallpaper, context)
            if (viewModel.downloadLive(url, target, cached)) {
                // copyLiveWallpaper runs on Dispatchers.Main and only when downloadLive returns
                // true.
                withContext(Dispatchers.Main) {
                    context.copyLiveWallpaper(target)
                }
            }
        } catch (exception: Exception) {
            exception.toString()
            Timber.e("")
        }
        viewModel.events.emit(PreviewEvent.Done)
    }
}
