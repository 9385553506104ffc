/*
 * Saves the image at url into file. It prefers a Glide-decoded bitmap written as JPEG and falls
 * back to the view model's downloadWallpaper. The result is true once a bitmap is written,
 * otherwise whatever downloadWallpaper returns.
 */
package app.wallpaper.preview

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.ixvalia.app.wallpaper.ui.preview.viewmodel.WallpaperPreviewViewModel
import java.io.File

class ThumbnailSaver(
    private val context: Context,
    private val url: String,
    private val file: File,
    private val viewModel: WallpaperPreviewViewModel,
) {
    suspend operator fun invoke(): Boolean {
        // submit().get() blocks the current thread until the load completes; dontTransform skips
        // Glide transformations, and IMMEDIATE priority puts this request first.
        return Glide.with(context)
            .asBitmap()
            .load(url)
            .dontTransform()
            .priority(Priority.IMMEDIATE)
            .submit()
            .get()
            ?.let(::saveBitmap)
            ?: viewModel.downloadWallpaper(url, file)
    }

    /**
     * Quality 100 is the highest JPEG setting; use closes the stream even if compress or flush
     * throws.
     */
    private fun saveBitmap(bitmap: Bitmap): Boolean {
        file.outputStream().use { output ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
            output.flush()
        }
        return true
    }
}
