/*
 * Reacts to three broadcasts. Boot and app-update broadcasts restart the auto-wallpaper setup
 * through startAutoWallpaperService. Its own alarm action applies the repository's current auto
 * wallpaper at the screen's size. schedule closes the loop: it registers a repeating alarm whose
 * PendingIntent targets this receiver with ACTION_ALARM. Work after onReceive runs in GlobalScope
 * on the IO dispatcher, so onReceive returns at once and the coroutine is not bound to the
 * broadcast.
 */
package com.ixvalia.app.wallpaper.ui.auto.receiver

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.RectF
import android.os.Build
import android.view.WindowManager
import app.data.store.WallpaperRepository
import com.ixvalia.app.common.data.Wallpaper
import dagger.hilt.android.AndroidEntryPoint
import util.WallpaperUrls
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.data.store.FavoriteRepository
import setter.applyWallpaper
import timber.log.Timber
import util.startAutoWallpaperService

@AndroidEntryPoint
class AlarmReceiver : Hilt_AlarmReceiver() {

    /**
     * Injected by Hilt and used by both onReceive branches and by changeWallpaper.
     */
    @Inject
    lateinit var _dataRepository: FavoriteRepository

    @OptIn(DelicateCoroutinesApi::class)
    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("onReceive: $intent")
        // Any other action is ignored.
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED -> {
                startAutoWallpaperService(context, _dataRepository)
            }

            ACTION_ALARM -> {
                GlobalScope.launch(Dispatchers.IO) {
                    changeWallpaper(context)
                }
            }
        }
    }

    companion object {
        const val ACTION_ALARM = "com.example.app.wallpaper.animeG.ALARM"

        /** Sets (or replaces) the repeating alarm, every stored interval in hours. */
        @OptIn(DelicateCoroutinesApi::class)
        fun schedule(application: Application, repository: WallpaperRepository) {
            GlobalScope.launch(Dispatchers.IO) {
                // first() takes the interval stored at this moment. For example, a stored 3
                // becomes 3 × 3,600,000 = 10,800,000 ms, so the first fire is that far from now
                // and it repeats at the same spacing.
                val interval = TimeUnit.HOURS.toMillis(repository.observeIntervalSetting().first().toLong())
                val intent = Intent(application, AlarmReceiver::class.java).setAction(ACTION_ALARM)
                // The same request code, target and action make this PendingIntent match any
                // earlier one, and FLAG_UPDATE_CURRENT reuses it, so setRepeating replaces the old
                // alarm instead of adding a second. RTC alarms do not wake a sleeping device; they
                // are delivered once it wakes.
                val pendingIntent = PendingIntent.getBroadcast(
                    application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                (application.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
                    .setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, pendingIntent)
            }
        }
    }

    private suspend fun changeWallpaper(context: Context) {
        try {
            Timber.d("changeWallpaper: ${Thread.currentThread()}")
            // The toggle is read when the alarm fires, so turning it off stops changes while the
            // alarm keeps firing.
            if (!_dataRepository.observeAutoChangeSetting().first()) {
                Timber.d("Auto wallpaper disabled")
                return
            }
            // A null result means there is nothing to apply, and the method returns without
            // changing anything.
            val wallpaper: Wallpaper? = _dataRepository.getAutoWallpaper().first()
            Timber.d("Auto wallpaper: $wallpaper")
            if (wallpaper == null) {
                return
            }
            val point = getScreenSize(context)
            // The resolved source and the screen width and height go to applyWallpaper together
            // with an empty RectF and the literal 3.
            applyWallpaper(context, WallpaperUrls.resolve(wallpaper, context), RectF(), point.x, point.y, 3)
        } catch (e: Exception) {
            Timber.d("Failed to change wallpaper: $e")
        }
    }

    /**
     * On API 30 and above the size comes from the current window bounds; older versions use the
     * display's real size. On failure the result is a 0×0 Point, which is then passed on as the
     * target size.
     */
    private fun getScreenSize(context: Context): Point {
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Point(
                    manager.currentWindowMetrics.bounds.width(),
                    manager.currentWindowMetrics.bounds.height()
                )
            } else {
                val point = Point()
                @Suppress("DEPRECATION")
                manager.defaultDisplay.getRealSize(point)
                point
            }
        } catch (e: Exception) {
            Timber.w("Failed to get screen size")
            Point()
        } catch (e: Error) {
            Timber.e("Failed to get screen size: $e")
            Point()
        }
    }
}
