/*
 * Record of a wallpaper's download state and when it was downloaded.
 */
package com.ixvalia.app.common.data

data class Download(
    val id: Long,
    val wallpaperId: Long,
    val isDownloaded: Boolean,
    val downloadedTime: Long
)
