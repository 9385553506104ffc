package app.wallpaper.preview

import android.graphics.RectF
import com.ixvalia.app.wallpaper.ui.preview.viewmodel.WallpaperPreviewViewModel
import imaging.ImageCropper
import kotlinx.coroutines.flow.first
import logging.ManagedApp
import state.WallpaperFitState
import util.WallpaperUrls

class WallpaperFitChecker(
    private val viewModel: WallpaperPreviewViewModel,
    private val cropRect: RectF,
    private val maxWidth: Int,
    private val maxHeight: Int,
    private val quality: Int,
) {

    /**
     * The page state always ends at Unknown unless cropToFit returns true. A missing wallpaper, a
     * false result and any exception all end there.
     */
    suspend fun check() {
        try {
            val context = viewModel.getAppContext()
            val wallpaper = viewModel.wallpaperState.first()
            if (wallpaper == null) {
                viewModel.pageState.emit(WallpaperFitState.Unknown)
                return
            }
            // Checking is emitted only once a wallpaper is known to exist.
            viewModel.pageState.emit(WallpaperFitState.Checking)
            val url = WallpaperUrls.resolve(wallpaper, context)
            val fits = ImageCropper.cropToFit(viewModel.getAppContext(), url, cropRect, maxWidth, maxHeight, quality)
            if (fits) {
                viewModel.pageState.emit(WallpaperFitState.Fits)
                return
            }
        } catch (e: Exception) {
            e.toString()
            ManagedApp.log
            com.bumptech.glide.d.x()
        }
        viewModel.pageState.emit(WallpaperFitState.Unknown)
    }
}
