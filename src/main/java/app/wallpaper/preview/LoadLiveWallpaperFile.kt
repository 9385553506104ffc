package app.wallpaper.preview

import com.bumptech.glide.d_2
import com.ixvalia.app.wallpaper.ui.preview.viewmodel.LiveWallpaperPreviewViewModel

suspend fun LiveWallpaperPreviewViewModel.loadLiveWallpaperFile() {
    d_2.u()
    // Errors from resolving or processing the cache file are swallowed.
    try {
        val cacheWallpaper = wallpaperCacheFile(application())
        v5.h_2.S(cacheWallpaper)
    } catch (e: Exception) {
        d_2.x()
    }
}
