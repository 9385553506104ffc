/*
 * Supplies two stages of the home list, chosen by mode: the current sort order, or the wallpaper
 * list for a given sort order, which follows page changes.
 */
package app.wallpaper.home

import app.sort.SortOrder
import app.sort.SortOrderKeyValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

class HomeStateSource(
    private val mode: Int,
    private val viewModel: HomeViewModelBase
) {
    // Mode 0 supplies the sort order, any other mode the wallpapers for a given sort order
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        when (mode) {
            0 -> {
                val repository = viewModel.dataRepository
                // While a search keyword is set, the sort order comes from its own stored key.
                // Each change is decoded and repeats are dropped, instead of using the
                // repository's usual sort order.
                val source: Flow<Any?> = if (viewModel.getSearchKeyword() != null) {
                    val keyValue = SortOrderKeyValue(SortOrder.NEWEST, 0)
                    repository.keyValueDao.observeKeyValue(keyValue.key)
                        .transformLatest { stored -> emit(keyValue.decode(stored)) }
                        .distinctUntilChanged()
                } else {
                    repository.observeSortOrder()
                }
                collector.emitAll(source)
            }
            else -> {
                // Here value must be a SortOrder, or the cast throws. Through transformLatest, a
                // new page number cancels the previous page's query.
                val sortBy = value as SortOrder
                collector.emitAll(
                    viewModel.pages.transformLatest<Int, Any?> { page ->
                        WallpaperQueryLoader(viewModel, sortBy).invoke(this, page)
                    }
                )
            }
        }
    }
}
