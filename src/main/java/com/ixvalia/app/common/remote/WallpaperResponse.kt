/*
 * Carries one wallpaper entry parsed by Gson, made of four optional strings plus a duration and a
 * creation time. It writes itself into a Parcel so it can pass between Android components, with
 * CREATOR built from ParcelCreators for the reverse trip.
 */
package com.ixvalia.app.common.remote

import android.os.Parcel
import android.os.Parcelable

import app.parcel.ParcelCreators

import com.google.gson.annotations.SerializedName

class WallpaperResponse(
    @field:SerializedName("name")
    val name: String?,
    @field:SerializedName("video_name")
    val videoName: String?,
    @field:SerializedName("category_name")
    val categoryName: String?,
    @field:SerializedName("path")
    val path: String?,
    @field:SerializedName("duration")
    val duration: Long?,
    @field:SerializedName("date_created")
    val dateCreated: Long?,
) : Parcelable {

    /**
     * Strings go first, then each Long behind its own flag, and a reader must consume them in that
     * order; with duration 3000 and dateCreated null, the tail is int 1, long 3000, int 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(videoName)
        dest.writeString(categoryName)
        dest.writeString(path)
        // A leading 0/1 marks whether each optional value is present
        if (duration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(duration)
        }
        if (dateCreated == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        dest.writeLong(dateCreated)
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<WallpaperResponse> =
            ParcelCreators(6) as Parcelable.Creator<WallpaperResponse>
    }
}
