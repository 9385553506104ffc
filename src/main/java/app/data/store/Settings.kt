package app.data.store

import app.settings.IntSetting
import app.sort.SortOrder

/** Whether Home lists its wallpapers a page at a time. */
class BooleanSetting(val defaultValue: Boolean) {
    val key = "paging_enabled"
}

/** Whether the auto changer sets a favorite as the wallpaper on each alarm. */
class AutoChangeSetting(val defaultValue: Boolean) {
    val key = "auto_change"
}

class SortOrderSetting(val defaultValue: SortOrder) {
    val key = "sort_order"
}

/** Hours between two auto changes. */
class IntervalSetting(defaultValue: Int) : IntSetting("interval", defaultValue)
