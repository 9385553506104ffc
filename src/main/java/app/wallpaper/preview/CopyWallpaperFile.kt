package app.wallpaper.preview

import com.ixvalia.app.wallpaper.ui.preview.viewmodel.LiveWallpaperPreviewViewModel
import java.io.File

/**
 * Ensures a wallpaper file is available at [targetFile].
 * If [sourceFile] exists it is copied to [targetFile] (unless both are the same file).
 * Otherwise, the file is downloaded from the remote source.
 */
suspend fun LiveWallpaperPreviewViewModel.copyWallpaperFile(
    sourceFile: File,
    targetFile: File,
    wallpaperName: String
): Boolean {
    // An existing local file avoids the network and always reports true.
    return if (sourceFile.exists()) {
        // Identical paths mean the file is already in place, so no self-copy is made.
        if (targetFile != sourceFile) {
            sourceFile.copyTo(targetFile)
        }
        true
    } else {
        // The result comes from downloadWallpaper, which is false on any error.
        downloadWallpaper(wallpaperName, targetFile)
    }
}
