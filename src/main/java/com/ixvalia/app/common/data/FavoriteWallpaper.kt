package com.ixvalia.app.common.data

/**
 * A favorited wallpaper, as the auto changer lists it.
 */
data class FavoriteWallpaper(
    val wallpaper: Wallpaper
)
