/*
 * Rate-limits Unity interstitials. attach reads the platform, ad ids and timings from
 * PreferenceStorage, and loads and shows an ad only when every check passes. UnityAdsClient's
 * state must be set to INITIALIZED outside attach; until then, every call returns at once.
 */
package ads

import android.app.Activity
import android.content.Context
import app.data.prefs.PreferenceStorage
import com.ixvalia.app.wallpaper.R
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds

enum class UnityAdsState { NOT_INITIALIZED, INITIALIZING, INITIALIZED, FAILED }

class UnityAdsClient(val context: Context, val gameId: String) {
    var state = UnityAdsState.NOT_INITIALIZED
    val initializingState = UnityAdsState.INITIALIZING
}

class AdsRepository(val preferenceStorage: PreferenceStorage) {
    /**
     * The game id comes from the unity_game_id string resource when the repository is built.
     */
    val unityAds = UnityAdsClient(preferenceStorage.context, preferenceStorage.context.getString(R.string.unity_game_id))

    /**
     * Requests an interstitial when the stored platform is Unity, Unity is initialised and
     * adsLimitTime has passed since the last request. flag picks the second ad id.
     */
    fun attach(activity: Activity, flag: Boolean) {
        val storage = preferenceStorage
        val now = System.currentTimeMillis()
        // With adsLimitTime 60000 and lastAdTime 1000, a call at 30000 returns (29000 < 60000),
        // and one at 61000 goes on.
        if (storage.adsPlatform != "unity" || unityAds.state != UnityAdsState.INITIALIZED ||
            now - storage.lastAdTime < storage.adsLimitTime
        ) return
        // Stamped before the load, so while adsLimitTime is above zero, a second call during
        // loading is refused, and a failed load still starts a new interval.
        storage.lastAdTime = now
        UnityAds.load(if (flag) storage.secondAdId else storage.firstAdId, object : IUnityAdsLoadListener {
            // The ad is shown as soon as it loads, on the activity given to attach.
            override fun onUnityAdsAdLoaded(placementId: String) = UnityAds.show(activity, placementId)

            override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) = Unit
        })
    }
}
