/*
 * Robolectric tests for the automatic wallpaper changer: the interval dropdown, the alarm
 * AlarmReceiver schedules, and what happens when that alarm's broadcast arrives. Before each test
 * two favourites, Forest and Sunset, are stored and the changer is switched on, while a StubServer
 * runs for the test's lifetime. Alarms are delivered as an explicit broadcast with the main looper
 * idled afterwards. The outcome is read from the shadow WallpaperManager's system bitmap, whose
 * first pixel tells the two solid sample images apart.
 */
package com.ixvalia.app.wallpaper.ui.auto

import android.app.AlarmManager
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponent
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.ixvalia.app.common.data.Wallpaper
import com.ixvalia.app.wallpaper.R
import com.ixvalia.app.wallpaper.ui.auto.activity.AutoWallpaperChangerActivity
import com.ixvalia.app.wallpaper.ui.auto.receiver.AlarmReceiver
import download.StubServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import waits.await

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AutoWallpaperChangerTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val repository get() = AppComponent.of(app).dataRepositoryProvider.get()
    private val server = StubServer()
    private val forest = Wallpaper(1, "Forest", "nature", "images/forest.png", null, 0, 1)
    private val sunset = Wallpaper(2, "Sunset", "nature", "images/sunset.png", null, 0, 2)

    @Before
    fun favorites() = io {
        repository.wallpaperDao.replaceAll(listOf(forest, sunset))
        repository.setFavorite(1, true)
        repository.setFavorite(2, true)
        repository.setAutoChangeSetting(true)
    }

    @After
    fun stop() = server.close()

    private fun io(block: suspend () -> Unit) = runBlocking(Dispatchers.IO) { block() }

    private fun wallpaperSet() = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)

    private fun deliverAlarm() {
        // setPackage makes the broadcast explicit to this app, and idling the main looper then
        // runs the receiver.
        app.sendBroadcast(Intent(AlarmReceiver.ACTION_ALARM).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The colour of the wallpaper set, which tells which solid-colour sample image it was. */
    private fun awaitWallpaperColour() = await("wallpaper set") { wallpaperSet()?.getPixel(0, 0) }

    private val forestColour = Color.rgb(34, 110, 60)
    private val sunsetColour = Color.rgb(230, 120, 40)

    /** Same sample colour, give or take the decoder's rounding. */
    private fun Int.isNear(colour: Int) =
        listOf(Color::red, Color::green, Color::blue).all { abs(it(this) - it(colour)) < 8 }

    @Test
    fun intervalIsStoredAndShownAgain() {
        val first = Robolectric.buildActivity(AutoWallpaperChangerActivity::class.java).setup()
        val dropdown = first.get().findViewById<MaterialAutoCompleteTextView>(R.id.dropdown)!!
        // "2 hours" is shown before anything is chosen, and clicking position 2 must store 6.
        await("default interval") { dropdown.text.toString().takeIf { it == "2 hours" } }
        dropdown.onItemClickListener.onItemClick(null, null, 2, 0L)
        // The repository is polled until it holds 6 before the first activity is destroyed. That
        // way the second activity showing "6 hours" must have read the stored value.
        await("stored interval") { runBlocking { repository.observeIntervalSetting().first() }.takeIf { it == 6 } }
        first.pause().stop().destroy()
        val again = Robolectric.buildActivity(AutoWallpaperChangerActivity::class.java).setup().get()
        val shown = again.findViewById<MaterialAutoCompleteTextView>(R.id.dropdown)!!
        await("interval shown again") { shown.text.toString().takeIf { it == "6 hours" } }
    }

    @Test
    fun scheduleSetsARepeatingAlarmWithTheReceiversAction() {
        io { repository.setIntervalSetting(6) }
        AlarmReceiver.schedule(app, repository)
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // The shadow AlarmManager lists scheduled alarms; the pending intent's saved intent shows
        // which action the alarm broadcasts.
        val alarm = await("alarm") { alarms.scheduledAlarms.firstOrNull() }
        assertEquals(AlarmReceiver.ACTION_ALARM, shadowOf(alarm.operation).savedIntent.action)
        // Six stored hours become an interval of 21600000 ms.
        assertEquals(TimeUnit.HOURS.toMillis(6), alarm.interval)
    }

    @Test
    fun alarmSetsOneOfTheEnabledFavorites() {
        deliverAlarm()
        val colour = awaitWallpaperColour()
        // Either favourite may be picked, so both colours are accepted.
        assertTrue(colour.isNear(forestColour) || colour.isNear(sunsetColour))
    }

    @Test
    fun nothingIsSetWhenTheChangerIsOffOrNoFavoriteIsEnabled() {
        io { repository.setAutoChangeSetting(false) }
        deliverAlarm()
        // A fixed sleep rather than a poll, since the expected outcome is that nothing happens
        // within that second.
        Thread.sleep(1000)
        assertNull(wallpaperSet())
        // In the second case the changer is on again but both favourites are disabled, so only the
        // disabled rows can explain a null wallpaper.
        io {
            repository.setAutoWallpaperEnabled(1, false)
            repository.setAutoWallpaperEnabled(2, false)
            repository.setAutoChangeSetting(true)
        }
        deliverAlarm()
        Thread.sleep(1000)
        assertNull(wallpaperSet())
    }

    @Test
    fun aFavoriteSwitchedOffInTheListIsNotPicked() {
        val activity = Robolectric.buildActivity(AutoWallpaperChangerActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        val switches = await("both rows") {
            // The RecyclerView is measured and laid out by hand on every poll until both rows are
            // bound and both switches are on.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).map { list.getChildAt(it) }.associate {
                // Rows are keyed by their shown name, so the click targets Sunset whatever the row
                // order.
                it.findViewById<TextView>(R.id.name)!!.text.toString() to it.findViewById<MaterialSwitch>(R.id.enabledSwitch)!!
            }.takeIf { it.size == 2 && it.values.all { switch -> switch.isChecked } }
        }
        switches.getValue("Sunset").performClick()
        await("Sunset off") {
            // The test waits until the stored row for wallpaper 2 is disabled before the alarm
            // fires. With only Forest left, the colour must be Forest's.
            runBlocking { repository.getAutoChangers().first() }.takeIf { rows -> rows.single { it.wallpaperId == 2L }.isEnabled.not() }
        }
        deliverAlarm()
        assertTrue(awaitWallpaperColour().isNear(forestColour))
    }
}
