package util

import android.content.Context
import com.ixvalia.app.common.data.Wallpaper
import config.AppConfig
import java.net.URI

/** Wallpaper paths are relative to the content server; an absolute URL stays as it is. */
object WallpaperUrls {
    @JvmStatic
    fun resolve(wallpaper: Wallpaper, context: Context): String = url(wallpaper.path)

    fun url(path: String): String = URI(AppConfig.serverUrl).resolve(path).toString()
}
