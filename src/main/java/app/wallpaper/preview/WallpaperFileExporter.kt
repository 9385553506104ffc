/*
 * Shares the current preview wallpaper as a JPEG. It reads the latest wallpaper from the view
 * model, downloads it into a temporary file through ThumbnailSaver on the IO dispatcher, and
 * passes the file to shareFile only when the save reports success. Any exception is caught and
 * logged.
 */
package app.wallpaper.preview

import com.ixvalia.app.wallpaper.ui.preview.viewmodel.WallpaperPreviewViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import timber.log.Timber
import util.WallpaperUrls

class WallpaperFileExporter(private val viewModel: WallpaperPreviewViewModel) {

    suspend fun export() {
        Timber.d("")
        try {
            // With no wallpaper, the export stops quietly and nothing is shared.
            val wallpaper = viewModel.wallpaperState.first() ?: return
            val context = viewModel.getAppContext()
            val file = viewModel.createTempFile(context)
            // Clears whatever already sits at the temporary path before the download writes to it.
            file.deleteRecursively()
            val url = WallpaperUrls.resolve(wallpaper, context)
            val saved = withContext(Dispatchers.IO) {
                ThumbnailSaver(context, url, file, viewModel)()
            }
            if (saved) {
                BaseWallpaperViewModel.shareFile(context, file, "image/jpg")
            }
        } catch (e: Exception) {
            e.toString()
            Timber.e("")
        }
    }
}
