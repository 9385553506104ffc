package extensions

import android.content.Context
import com.ixvalia.app.common.data.Wallpaper
import util.WallpaperUrls

/** The card image: the content server has no separate thumbnails, so it is the wallpaper's path. */
fun Wallpaper.thumbnailUrl(context: Context): String = WallpaperUrls.resolve(this, context)
