package images

import android.content.Context
import com.ixvalia.app.common.data.Wallpaper
import extensions.thumbnailUrl
import util.WallpaperUrls

/** What the still preview loads first, and what it shows while it retries the full image. */
object WallpaperSources {
    @JvmStatic
    fun primarySource(wallpaper: Wallpaper, context: Context): Any = WallpaperUrls.resolve(wallpaper, context)

    @JvmStatic
    fun fallbackSource(wallpaper: Wallpaper, context: Context): Any = wallpaper.thumbnailUrl(context)
}
