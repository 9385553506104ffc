package app.sort

import app.data.store.SortOrderSetting
import com.ixvalia.app.common.data.KeyValue

/**
 * The order of a wallpaper list. Ordinals are read by WallpaperQueryLoader: 0 random, 1 newest,
 * 2 oldest.
 */
enum class SortOrder { RANDOM, NEWEST, OLDEST }

/** The stored sort order, read the way WallpaperRepository.observeSortOrder reads it. */
class SortOrderKeyValue(val defaultValue: SortOrder, kind: Int) {
    val key = SortOrderSetting(defaultValue).key

    fun decode(stored: KeyValue?): SortOrder =
        try {
            stored?.value?.let { SortOrder.valueOf(it) }
        } catch (e: Exception) {
            null
        } ?: defaultValue
}
