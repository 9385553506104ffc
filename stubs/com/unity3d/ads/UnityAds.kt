// Stand-in for the Unity Ads SDK (an ad service that cannot be had here): only the members the app
// calls. Initialisation completes at once, loads succeed, and no ad is shown; each show request is
// recorded in showRequests.
package com.unity3d.ads

import android.app.Activity
import android.content.Context

object UnityAds {
    @JvmField
    val showRequests = mutableListOf<String>()

    @JvmStatic
    fun initialize(context: Context, gameId: String, testMode: Boolean, listener: IUnityAdsInitializationListener) =
        listener.onInitializationComplete()

    @JvmStatic
    fun load(placementId: String, listener: IUnityAdsLoadListener) = listener.onUnityAdsAdLoaded(placementId)

    @JvmStatic
    fun show(activity: Activity, placementId: String) {
        showRequests.add(placementId)
    }

    enum class UnityAdsInitializationError { INTERNAL_ERROR }

    enum class UnityAdsLoadError { NO_FILL }
}

interface IUnityAdsInitializationListener {
    fun onInitializationComplete()
    fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String)
}

interface IUnityAdsLoadListener {
    fun onUnityAdsAdLoaded(placementId: String)
    fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String)
}
