/*
 * Robolectric tests for the settings page inside MainActivity. Each test builds the activity
 * through settings() and clicks rows on the fragment's binding. It then checks the intents
 * recorded by the activity's shadow, the latest AlertDialog, the stored preferences or the default
 * night mode. resetNightMode() restores following the system after every test, because the theme
 * test changes a static default that would otherwise leak into the next test.
 */
package app.home

import android.content.Intent
import android.graphics.Typeface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import app.home.ListPages.page
import com.ixvalia.app.wallpaper.MainApplication
import com.ixvalia.app.wallpaper.R
import com.ixvalia.app.wallpaper.ui.auto.activity.AutoWallpaperChangerActivity
import com.ixvalia.app.wallpaper.ui.home.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import waits.waitFor

@RunWith(RobolectricTestRunner::class)
class SettingPageTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication
    private val prefs get() = app.dataRepository.getSharedPreferences()

    // A fresh config time keeps MainViewModel off the network; opt_out keeps the rate dialog away.
    @Before
    fun quiet() {
        // commit() writes synchronously, so both values are stored before the activity is built in
        // the test body.
        prefs.edit().putLong("load_config_last_time", System.currentTimeMillis()).putBoolean("opt_out", true).commit()
    }

    @After
    fun resetNightMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    private fun settings(): Pair<MainActivity, SettingPageFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page index 4 without smooth scrolling switches at once, with no animation to wait for.
        activity.binding.pager.setCurrentItem(4, false)
        return activity to activity.page<SettingPageFragment>()
    }

    private fun lastDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun rowsStartTheirScreensAndLinks() {
        val (activity, page) = settings()
        // nextStartedActivity removes the intent it returns, so each click below is matched by
        // exactly one read, in order.
        val started = shadowOf(activity)
        page.binding.aboutItem.performClick()
        assertEquals(AutoWallpaperChangerActivity::class.java.name, started.nextStartedActivity.component?.className)
        page.binding.privacyPolicyItem.performClick()
        started.nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("com.android.vending", it.`package`)
            assertTrue(it.dataString!!.contains("/store/apps/details?id="))
        }
        page.binding.dataUsageItem.performClick()
        started.nextStartedActivity.let {
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            // The chooser carries the real send intent in EXTRA_INTENT; the typed overload unwraps
            // it.
            assertEquals(Intent.ACTION_SEND, (it.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))!!.action)
        }
        page.binding.updateItem.performClick()
        assertTrue(started.nextStartedActivity.dataString!!.endsWith("developer?id=" + app.getString(R.string.developer_name)))
        page.binding.permissionItem.performClick()
        assertEquals(app.getString(R.string.privacy_link), started.nextStartedActivity.dataString)
    }

    @Test
    fun themeDialogMarksTheStoredChoiceAndStoresThePick() {
        // Each triple gives the option to click, the integer expected under "theme" and the night
        // mode expected. The order matters because each pass checks the value stored by the pass
        // before.
        for ((option, theme, mode) in listOf(
            Triple(R.id.theme_dark, 2, AppCompatDelegate.MODE_NIGHT_YES),
            Triple(R.id.theme_light, 1, AppCompatDelegate.MODE_NIGHT_NO),
            Triple(R.id.theme_system, -1, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
        )) {
            // On the first pass nothing is stored yet, so -1 selects the system option as the one
            // expected in bold.
            val stored = prefs.getInt("theme", -1)
            settings().second.binding.linksItem.performClick()
            val dialog = lastDialog()
            val bold = listOf(R.id.theme_system, R.id.theme_light, R.id.theme_dark)
                .filter { dialog.findViewById<TextView>(it)!!.typeface?.style == Typeface.BOLD }
            // Exactly one option, the one for the stored value, may be bold. For example, after
            // the dark pass stores 2, the light pass expects only theme_dark in bold.
            assertEquals(listOf(mapOf(-1 to R.id.theme_system, 1 to R.id.theme_light, 2 to R.id.theme_dark)[stored]), bold)

            dialog.findViewById<TextView>(option)!!.performClick()
            // The default of 0 matches none of the expected values, so the assertion fails unless
            // the click really wrote one.
            assertEquals(theme, prefs.getInt("theme", 0))
            assertEquals(mode, AppCompatDelegate.getDefaultNightMode())
            assertFalse(dialog.isShowing)
        }
    }

    @Test
    fun aboutDialogShowsTheVersion() {
        settings().second.binding.relaunchItem.performClick()
        assertEquals("Version 1.1.0", lastDialog().findViewById<TextView>(R.id.tv_version)!!.text.toString())
        assertTrue(lastDialog().isShowing)
    }

    @Test
    fun switchShowsAndStoresTheAutoChangeSetting() {
        val repository = app.dataRepository
        // The setting is stored before the activity exists, so the switch is polled until it shows
        // the stored true.
        runBlocking(Dispatchers.IO) { repository.setAutoChangeSetting(true) }
        val page = settings().second
        waitFor("switch on") { page.binding.toggleSwitch.isChecked }

        // The switch must flip at once, while the stored value is polled separately. The last
        // assertion checks that the stored false does not turn the switch back on.
        page.binding.downloadedItem.performClick()
        assertFalse(page.binding.toggleSwitch.isChecked)
        waitFor("setting stored off") { !runBlocking(Dispatchers.IO) { repository.observeAutoChangeSetting().first() } }
        assertFalse(page.binding.toggleSwitch.isChecked)
    }
}
