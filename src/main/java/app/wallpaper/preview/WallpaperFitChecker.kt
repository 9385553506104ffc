package app.wallpaper.preview

import android.graphics.RectF
import com.ixvalia.app.wallpaper.ui.preview.viewmodel.WallpaperPreviewViewModel
import kotlinx.coroutines.flow.first
import timber.log.Timber
import setter.applyWallpaper
import state.Done
import state.Loading
import state.WallpaperSet
import util.WallpaperUrls

class WallpaperFitChecker(
    private val viewModel: WallpaperPreviewViewModel,
    private val cropRect: RectF,
    private val maxWidth: Int,
    private val maxHeight: Int,
    private val quality: Int,
) {

    /**
     * The page state always ends at Done unless applyWallpaper returns true. A missing wallpaper, a
     * false result and any exception all end there.
     */
    suspend fun check() {
        try {
            val context = viewModel.getAppContext()
            val wallpaper = viewModel.wallpaperState.first()
            if (wallpaper == null) {
                viewModel.pageState.emit(Done)
                return
            }
            // Loading is emitted only once a wallpaper is known to exist.
            viewModel.pageState.emit(Loading)
            val url = WallpaperUrls.resolve(wallpaper, context)
            val fits = applyWallpaper(viewModel.getAppContext(), url, cropRect, maxWidth, maxHeight, quality)
            if (fits) {
                viewModel.pageState.emit(WallpaperSet)
                return
            }
        } catch (e: Exception) {
            e.toString()
            Timber.e("")
        }
        viewModel.pageState.emit(Done)
    }
}
