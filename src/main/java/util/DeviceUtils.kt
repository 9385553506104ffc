package util

import android.app.WallpaperManager
import android.content.Context

object DeviceUtils {
    /** Why this device can't take a home screen wallpaper of its own, or null when it can. */
    fun findRestriction(context: Context): String? {
        val manager = WallpaperManager.getInstance(context)
        return when {
            !manager.isWallpaperSupported -> "wallpaper not supported"
            !manager.isSetWallpaperAllowed -> "setting the wallpaper is not allowed"
            else -> null
        }
    }
}
