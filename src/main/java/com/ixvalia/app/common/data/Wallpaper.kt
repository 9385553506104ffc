/*
 * Parcelable wallpaper entry tied to a category by string id; only videoName may be null.
 */
package com.ixvalia.app.common.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Wallpaper(
    val id: Long,
    val name: String,
    val categoryId: String,
    val path: String,
    val videoName: String?,
    val duration: Long,
    val dateAdded: Long
) : Parcelable
