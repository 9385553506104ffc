/*
 * Drives MainActivity under Robolectric to check when the rate-app dialog appears, what its three
 * buttons do, and when interstitial ads are requested. Every launch in a test shares the same
 * preferences, so launches add up toward the dialog's thresholds. The main looper is idled after
 * each launch and each button press, so posted work, dialogs included, has run before the
 * assertions.
 */
package ads

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.home.HomeFragment
import com.ixvalia.app.wallpaper.MainApplication
import com.ixvalia.app.wallpaper.R
import com.ixvalia.app.wallpaper.ui.home.activity.MainActivity
import com.unity3d.ads.UnityAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdsAndRateTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication
    private val prefs get() = app.dataRepository.getSharedPreferences()

    @Before
    fun quiet() {
        // Marks the config as just loaded, so launches don't try to fetch it first.
        prefs.edit().putLong("load_config_last_time", System.currentTimeMillis()).commit()
        // Each test starts with no recorded show requests.
        UnityAds.showRequests.clear()
    }

    private fun launch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling runs what the launch posted, so a rate dialog or ad request from this launch is
        // already visible.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun shown() = ShadowDialog.getShownDialogs().size

    /** Launches until the rate dialog shows; it must stay away for the first [away] launches. */
    private fun rateDialogAfter(away: Int): AlertDialog {
        val before = shown()
        // Each quiet launch must leave the shown-dialog count unchanged; only the launch after
        // them may add one.
        repeat(away) { launch(); assertEquals(before, shown()) }
        launch()
        assertEquals(before + 1, shown())
        return (ShadowDialog.getLatestDialog() as AlertDialog).also { assertTrue(it.isShowing) }
    }

    private fun AlertDialog.press(which: Int) {
        getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun rateDialogShowsOnTheFourthLaunchAndRemindLaterRestartsTheWindow() {
        // Three quiet launches, then the dialog on the fourth. After remind later, three more
        // quiet launches must pass before it returns, so the count starts over.
        val dialog = rateDialogAfter(3)
        mapOf(
            DialogInterface.BUTTON_POSITIVE to R.string.rate_now,
            DialogInterface.BUTTON_NEUTRAL to R.string.rate_remind_later,
            DialogInterface.BUTTON_NEGATIVE to R.string.rate_never,
        ).forEach { (which, text) -> assertEquals(app.getString(text), dialog.getButton(which).text.toString()) }
        dialog.press(DialogInterface.BUTTON_NEUTRAL)
        rateDialogAfter(3)
    }

    @Test
    fun rateDialogShowsAfterTwoDaysAndOptOutKeepsItAway() {
        launch()
        // Sets the first-launch time 172800001 ms back, just over 48 hours, so the very next
        // launch shows the dialog without waiting for the launch count.
        prefs.edit().putLong("launch_time", System.currentTimeMillis() - 172800001L).commit()
        rateDialogAfter(0).press(DialogInterface.BUTTON_NEGATIVE)
        // With launch_time at 0 the two-day rule would fire again, so five quiet launches show
        // that opting out wins over it.
        prefs.edit().putLong("launch_time", 0L).commit()
        val before = shown()
        repeat(5) { launch() }
        assertEquals(before, shown())
    }

    @Test
    fun openStoreStartsTheStoreIntent() {
        // The fourth launch shows the dialog; the last activity is the one whose started intents
        // are read.
        val activity = List(4) { launch() }.last()
        (ShadowDialog.getLatestDialog() as AlertDialog).press(DialogInterface.BUTTON_POSITIVE)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("com.android.vending", intent.`package`)
        assertTrue(prefs.getBoolean("opt_out", false))
    }

    @Test
    fun interstitialWaitsForTheLimitTimeAndTheUnityPlatform() {
        // opt_out keeps the rate dialog away, so only the ad behaviour is seen.
        prefs.edit().putBoolean("opt_out", true).commit()
        val home = launch().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val storage = app.adsRepository.preferenceStorage
        // Right after launch the limit time since the last ad has not passed, so no ad is
        // requested.
        home.updateDisplay(0)
        assertEquals(emptyList<String>(), UnityAds.showRequests)

        // Moving lastAdTime back by one full limit makes it due; the two display changes then
        // record exactly one request, for firstAdId.
        storage.lastAdTime -= storage.adsLimitTime
        home.updateDisplay(1)
        home.updateDisplay(0)
        assertEquals(listOf(storage.firstAdId), UnityAds.showRequests)

        // With the platform set to admob, clearing lastAdTime still adds no Unity request.
        prefs.edit().putString("ads_platform", "admob").commit()
        storage.lastAdTime = 0L
        home.updateDisplay(1)
        assertEquals(1, UnityAds.showRequests.size)
    }

    @Test
    fun showAdsFirstRequestsAnInterstitialAtOnce() {
        prefs.edit().putBoolean("opt_out", true).putBoolean("show_ads_first", true).commit()
        // onCreate runs again so the app reads show_ads_first from the preferences just written.
        app.onCreate()
        launch()
        assertEquals(listOf(app.getString(R.string.unity_interstitial_id_1)), UnityAds.showRequests)
    }
}
