package setter

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import com.bumptech.glide.Glide

/**
 * Loads [source] at full size, crops it to [rect] (in image pixels; an empty rect keeps the whole
 * image), scales it down to fit [width] x [height] and sets it with WallpaperManager's [flag]s
 * (FLAG_SYSTEM 1, FLAG_LOCK 2, both 3). Blocks: call it off the main thread.
 */
fun applyWallpaper(context: Context, source: Any, rect: RectF, width: Int, height: Int, flag: Int): Boolean {
    val bitmap = Glide.with(context).asBitmap().load(source).dontTransform().submit().get()
    val crop = Rect()
    rect.roundOut(crop)
    val visible = if (!crop.isEmpty && crop.intersect(0, 0, bitmap.width, bitmap.height)) {
        Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height())
    } else {
        bitmap
    }
    val scale = minOf(1f, width.toFloat() / visible.width, height.toFloat() / visible.height)
    val result = if (width > 0 && height > 0 && scale < 1f) {
        Bitmap.createScaledBitmap(visible, (visible.width * scale).toInt().coerceAtLeast(1), (visible.height * scale).toInt().coerceAtLeast(1), true)
    } else {
        visible
    }
    WallpaperManager.getInstance(context).setBitmap(result, null, true, flag)
    return true
}
