package extensions

import android.content.Context
import com.ixvalia.app.common.data.Wallpaper
import util.WallpaperUrls

fun getWallpaperSource(wallpaper: Wallpaper, context: Context) = WallpaperUrls.resolve(wallpaper, context)
