/*
 * Round-trip tests for the Parcelable creators of CategoryResponse, WallpaperResponse and Config.
 * roundTrip() writes a value into a fresh Parcel, rewinds it and reads it back with the creator
 * under test. It also asserts that no bytes remain, which catches a writer and a reader that
 * disagree on field count. The cases mix present and null optional fields, so each nullable number
 * is tried both ways.
 */
package app.parcel

import android.os.Parcel
import android.os.Parcelable
import com.ixvalia.app.common.app.Config
import com.ixvalia.app.common.remote.CategoryResponse
import com.ixvalia.app.common.remote.WallpaperResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelCreatorsTest {
    /** Writes [value], reads it back with [creator] and checks the whole parcel was consumed. */
    private fun <T> roundTrip(value: Parcelable, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            // Writing leaves the position at the end, so without the rewind the reader would see
            // no data.
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel).also { assertEquals(0, parcel.dataAvail()) }
        } finally {
            // Recycled in finally, so a failing assertion still returns the parcel to the pool.
            parcel.recycle()
        }
    }

    @Test
    fun categoryResponseReadsBackWithAndWithoutNumber() {
        for (category in listOf(CategoryResponse("7", "Nature", "images/forest.png", 12), CategoryResponse("8", null, null, null))) {
            assertEquals(category, roundTrip(category, CategoryResponse.CREATOR))
        }
    }

    @Test
    fun wallpaperResponseReadsBackWithAndWithoutNumbers() {
        val fields = { w: WallpaperResponse -> listOf(w.name, w.videoName, w.categoryName, w.path, w.duration, w.dateCreated) }
        for (wallpaper in listOf(
            WallpaperResponse("Ocean", "ocean.mp4", "Nature", "videos/ocean.mp4", 1500L, 1700000000000L),
            WallpaperResponse("Sunset", null, "Sky", "images/sunset.png", null, null),
            WallpaperResponse("Forest", null, null, "images/forest.png", 1500L, null),
            WallpaperResponse("Night", null, null, "images/night_street.png", null, 42L),
        )) {
            // Equality is judged on the six listed fields only.
            assertEquals(fields(wallpaper), fields(roundTrip(wallpaper, WallpaperResponse.CREATOR)))
        }
    }

    @Test
    fun configReadsBackWhatParcelizeWrites() {
        val config = Config(3, "wallpapers.json", null, "categories.json", false, "unity", null, 60000L)
        // Config writes itself and ParcelCreators(4) reads it back, so both sides must agree on
        // field order and on how the two null fields are encoded.
        assertEquals(config, roundTrip(config, ParcelCreators(4)))
    }
}
