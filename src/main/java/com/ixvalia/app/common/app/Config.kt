/*
 * Parcelable settings bundle whose fields are all nullable, so any value may be absent and readers
 * must handle null.
 */
package com.ixvalia.app.common.app

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Config(
    val wallpaperVersion: Int?,
    val wallpaperUrl: String?,
    val categoryVersion: Int?,
    val categoryUrl: String?,
    val showAdsFirst: Boolean?,
    val adsPlatform: String?,
    val admobInterstitialId: String?,
    val limitTime: Long?
) : Parcelable
