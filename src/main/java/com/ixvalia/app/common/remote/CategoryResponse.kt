/*
 * Holds one category parsed by Gson from the JSON keys in its annotations, and writes it into a
 * Parcel so it can pass between Android components, with CREATOR built from ParcelCreators for the
 * reverse trip.
 */
package com.ixvalia.app.common.remote

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ParcelCreators

import com.google.gson.annotations.SerializedName

data class CategoryResponse(
    @field:SerializedName("id")
    val id: String?,
    @field:SerializedName("name")
    val name: String?,
    @field:SerializedName("cover_image")
    val coverImage: String?,
    @field:SerializedName("number")
    val number: Int?
): Parcelable {

    /**
     * Writes id, name and coverImage, then the flag and the number, and any reader must take them
     * back in this order; a number of 7 writes the ints 1 then 7, while null writes a single 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(coverImage)
        // A leading 0/1 marks whether the number is present
        if (number == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        dest.writeInt(number)
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryResponse> =
            ParcelCreators(5) as Parcelable.Creator<CategoryResponse>
    }
}
