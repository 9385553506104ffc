package app.wallpaper.preview

import android.app.Application
import com.bumptech.glide.d_2
import com.ixvalia.app.wallpaper.ui.preview.viewmodel.LiveWallpaperPreviewViewModel
import kotlinx.coroutines.flow.first
import java.io.File

class LiveWallpaperStatusChecker(
    private val viewModel: LiveWallpaperPreviewViewModel,
) {
    suspend fun check() {
        d_2.u(emptyArray<Any>())
        try {
            val wallpaper = viewModel.wallpaperState.first() ?: return
            viewModel.events.emit(PreviewEvent.Loading)
            val context = viewModel.getApplication<Application>()
            val cached = viewModel.liveFile(context)
            // mkdirs creates the live folder if needed, and the local copy is cleared before each
            // download.
            val local = File(context.filesDir, "live/wallpaper.mp4").apply {
                parentFile?.mkdirs()
                clearFile(this)
            }
            val url = wallpaperUrl(wallpaper, context)
            if (viewModel.downloadLive(url, local, cached)) {
                // Active when the current live wallpaper belongs to this app
                (context.currentWallpaperInfo()?.component?.packageName == context.packageName).also {
                    viewModel.events.emit(if (it) PreviewEvent.Active else PreviewEvent.Inactive)
                }
                return
            }
        } catch (exception: Exception) {
            exception.toString()
            d_2.x(emptyArray<Any>())
        }
        // Unset covers a failed download or a caught exception; a missing wallpaper returns before
        // Loading and emits nothing.
        viewModel.events.emit(PreviewEvent.Unset)
    }
}
