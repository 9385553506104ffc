/*
 * Copies the outcome of Unity Ads initialization into the shared UnityAdsClient state: INITIALIZED
 * on success, FAILED on any error, with the error details dropped.
 */
package unity

import ads.UnityAdsClient
import ads.UnityAdsState
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

class UnityInitializationListener(private val unityAds: UnityAdsClient) : IUnityAdsInitializationListener {
    override fun onInitializationComplete() {
        unityAds.state = UnityAdsState.INITIALIZED
    }

    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String) {
        unityAds.state = UnityAdsState.FAILED
    }
}
