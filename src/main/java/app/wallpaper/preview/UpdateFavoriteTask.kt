package app.wallpaper.preview

import com.bumptech.glide.d_2
import L5.c0_2

/**
 * Toggles the favorite flag of the current wallpaper.
 */
suspend fun BaseWallpaperViewModel.updateFavoriteTask() {
    try {
        d_2.u()
        // Writes the inverse of the current favorite flag; failures are swallowed.
        dataRepository.setFavorite(wallpaperId, !c0_2.m(favoriteState))

    } catch (e: Exception) {
        d_2.x()
    }
}
