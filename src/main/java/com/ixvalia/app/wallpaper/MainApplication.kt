/*
 * Applies stored preferences at startup. It sets AppCompat's default night mode from the saved
 * theme, then copies the ad timing and the two Unity interstitial ids into the ads repository's
 * preference storage.
 */
package com.ixvalia.app.wallpaper

import ads.AdsRepository

import app.data.store.WallpaperRepository

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate

import timber.log.Timber

import dagger.hilt.android.HiltAndroidApp

import javax.inject.Inject

@HiltAndroidApp
class MainApplication: Hilt_MainApplication() {

    @Inject
    lateinit var dataRepository: WallpaperRepository

    @Inject
    lateinit var adsRepository: AdsRepository

    override fun onCreate() {
        // Hilt injects both repositories during this call, so neither may be touched before it.
        super.onCreate()

        // -1 is AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, so with no saved theme the app follows
        // the system setting.
        val nightMode = dataRepository.getSharedPreferences().getInt("theme", -1)
        AppCompatDelegate.setDefaultNightMode(nightMode)

        val adsPlatform = dataRepository.getSharedPreferences().getString("ads_platform", "unity")

        val unityFirstAdId = getString(R.string.unity_interstitial_id_1)
        val unitySecondAdId = getString(R.string.unity_interstitial_id_2)
        val admobInterstitialId = dataRepository.getSharedPreferences().getString("admob_interstitial_id", "")
        // With no saved value this is 5 × 60 × 1000 = 300000 ms, five minutes.
        val adsLimitTime = dataRepository.getSharedPreferences().getLong("ads_limit_time", 5L * 60L * 1000L)
        val showAdsFirst = dataRepository.getSharedPreferences().getBoolean("show_ads_first", false)

        val ads = adsRepository

        Timber.d("")

        ads.preferenceStorage.apply {
            this.adsLimitTime = adsLimitTime
            adsLimitTimeValue = adsLimitTime

            // With showAdsFirst, the last ad time is set to the epoch, far in the past; otherwise
            // it is set to launch time, so the gap is counted from now.
            lastAdTime = if (showAdsFirst) {
                0L
            } else {
                System.currentTimeMillis()
            }

            firstAdId = unityFirstAdId
            secondAdId = unitySecondAdId
        }
    }

}
