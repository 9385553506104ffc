package app.wallpaper.preview

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.Context
import com.ixvalia.app.common.data.Download
import com.ixvalia.app.common.data.Wallpaper
import com.ixvalia.app.live.LiveWallpaperService
import dao.DownloadDao
import util.WallpaperUrls
import java.io.File

/** Removes [file] so the next download or copy starts from nothing. */
fun clearFile(file: File) {
    if (file.exists()) file.delete()
}

/** The live wallpaper's video on the content server. */
fun wallpaperUrl(wallpaper: Wallpaper, context: Context): String = WallpaperUrls.url(wallpaper.videoName ?: wallpaper.path)

/** Hands the new live file to the running live wallpaper engines (main thread: they own their players). */
fun Context.copyLiveWallpaper(file: File) {
    LiveWallpaperService.engines.forEach { it.play(file) }
}

fun Context.currentWallpaperInfo(): WallpaperInfo? = WallpaperManager.getInstance(this).wallpaperInfo

/** Records a finished download, so the downloads page lists the wallpaper. */
fun DownloadDao.markShown(wallpaperId: Long) {
    insert(Download(0, wallpaperId, true, System.currentTimeMillis()))
}
