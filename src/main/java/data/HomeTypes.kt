package data

import app.sort.SortOrder

/** Hears the order picked in the sort dialog. */
interface SortListener {
    fun onSortSelected(sortBy: SortOrder)
}

/**
 * One page of the home pager: the page buttons [start, start + size) of totalRows list pages,
 * columns buttons a page.
 */
data class PageInfo(
    @JvmField val start: Int,
    @JvmField val size: Int,
    @JvmField val columns: Int,
    @JvmField val totalRows: Int,
)
