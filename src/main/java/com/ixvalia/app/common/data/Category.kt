/*
 * Parcelable category with an optional cover image and an integer number.
 */
package com.ixvalia.app.common.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Category(
    val id: String,
    val name: String,
    val coverImage: String?,
    val number: Int
) : Parcelable
