package app.data.prefs

import android.content.Context

/**
 * The ad settings MainApplication sets at start; the platform is read from the stored preferences
 * on each use, so a config update takes effect at once.
 */
class PreferenceStorage(val context: Context) {
    private val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    var adsLimitTime = 0L
    var adsLimitTimeValue = 0L
    var lastAdTime = 0L
    var firstAdId = ""
    var secondAdId = ""

    val adsPlatform: String?
        get() = preferences.getString("ads_platform", "unity")
}
