/*
 * Downloads the selected live wallpaper to the view model's live file. Depending on the share
 * flag, it then either shares that file or saves it to the gallery. Loading is emitted once the
 * wallpaper is read. A share emits Shared, and a gallery save emits Saved and marks the id shown.
 * Any other path to the end emits Failed, including a false download, a null gallery result or a
 * caught exception. A null wallpaper logs and returns after only Loading.
 */
package app.wallpaper.preview

import android.app.Application
import android.net.Uri
import timber.log.Timber
import com.ixvalia.app.wallpaper.ui.preview.viewmodel.LiveWallpaperPreviewViewModel
import kotlinx.coroutines.flow.first

class SaveWallpaperAction(
    private val share: Boolean,
    private val viewModel: LiveWallpaperPreviewViewModel,
) {
    suspend fun run() {
        Timber.d("")
        try {
            val context = viewModel.getApplication<Application>()
            val target = viewModel.liveFile(context)
            val wallpaper = viewModel.wallpaperState.first()
            viewModel.events.emit(PreviewEvent.Loading)
            if (wallpaper == null) {
                Timber.e("")
                return
            }
            val url = wallpaperUrl(wallpaper, context)
            // The same file is passed as both target and cache argument, so what is shared or
            // saved is liveFile itself.
            if (viewModel.downloadLive(url, target, target)) {
                // Sharing emits the file's Uri directly and skips both the gallery save and the
                // download record.
                if (share) {
                    viewModel.events.emit(PreviewEvent.Shared(Uri.fromFile(target)))
                    return
                }
                // A null result skips the return below and falls through to Failed.
                val saved = BaseWallpaperViewModel.saveToGallery(context, target, isLiveWallpaper = true)
                if (saved != null) {
                    // Recorded as downloaded only after the gallery save returns a non-null result.
                    viewModel.shownWallpapers.markShown(wallpaper.id)
                    viewModel.events.emit(PreviewEvent.Saved(saved))
                    return
                }
            }
        } catch (exception: Exception) {
            exception.toString()
            Timber.e("")
        }
        viewModel.events.emit(PreviewEvent.Failed)
    }
}
