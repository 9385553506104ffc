/*
 * Deletes the live wallpaper's cache file or folder recursively, logging and swallowing any
 * failure instead of passing it on.
 */
package app.wallpaper.preview

import timber.log.Timber
import com.ixvalia.app.wallpaper.ui.preview.viewmodel.LiveWallpaperPreviewViewModel

suspend fun LiveWallpaperPreviewViewModel.loadLiveWallpaperFile() {
    Timber.d("")
    try {
        val cacheWallpaper = wallpaperCacheFile(application())
        cacheWallpaper.deleteRecursively()
    } catch (e: Exception) {
        Timber.e("")
    }
}
