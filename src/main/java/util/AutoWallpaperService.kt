/*
 * Starts automatic wallpaper changes by passing the context's Application and the repository to
 * AlarmReceiver.schedule.
 */
package util

import android.app.Application
import android.content.Context
import app.data.store.WallpaperRepository
import com.ixvalia.app.wallpaper.ui.auto.receiver.AlarmReceiver

fun startAutoWallpaperService(context: Context, repository: WallpaperRepository) {
    AlarmReceiver.schedule(context.applicationContext as Application, repository)
}
