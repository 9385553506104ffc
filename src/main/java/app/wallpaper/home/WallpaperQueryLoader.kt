/*
 * Picks and runs the wallpaper DAO query for one sort order and page, then forwards every list
 * that query emits.
 */
package app.wallpaper.home

import app.sort.SortOrder
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class WallpaperQueryLoader(
    private val viewModel: HomeViewModelBase,
    private val sortBy: SortOrder
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Int) {
        val wallpapers = with(viewModel.dataRepository.wallpaperDao) {
                val keyword = viewModel.getSearchKeyword()
                // Page 2 gives offset 396 and limit 198. A value of -1 means no paging, giving
                // offset 0 and limit Int.MAX_VALUE.
                val offset = if (value >= 0) value * HomeViewModelBase.PAGE_SIZE else 0
                val limit = if (value >= 0) HomeViewModelBase.PAGE_SIZE else Int.MAX_VALUE
                
                if (!keyword.isNullOrEmpty()) {
                    // Ordinal 0 ignores limit and offset, ordinal 2 runs the oldest-first query,
                    // and every other ordinal runs the newest-first one. An empty keyword counts
                    // as no search.
                    when (sortBy.ordinal) {
                        0 -> search(keyword)
                        2 -> searchOldest(keyword, limit, offset)
                        else -> searchNewest(keyword, limit, offset)
                    }
                } else {
                    when (sortBy.ordinal) {
                        0 -> getAll()
                        2 -> getOldest(limit, offset)
                        else -> getNewest(limit, offset)
                    }
                }
            }
        collector.emitAll(wallpapers)
    }
}
