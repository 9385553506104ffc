package image

import android.content.Context
import com.bumptech.glide.load.model.GlideUrl
import com.ixvalia.app.common.data.Wallpaper
import util.WallpaperUrls

/** The full-size image's address, as Glide loads it. */
fun Wallpaper.toGlideModel(context: Context): Any = GlideUrl(WallpaperUrls.resolve(this, context))
