/*
 * Turns the paging switch into a stream of page numbers. When paging is on, it resets pageIndex to
 * 0 and relays each new index. When paging is off, it emits -1 for every index.
 */
package app.wallpaper.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

class HomeCombinedSource(
    private val viewModel: HomeViewModelBase
) {
    suspend operator fun invoke(collector: FlowCollector<Int>, value: Boolean) {
        val pageIndex = viewModel.pageIndex
        if (value) {
            pageIndex.emit(0)
        }
        collector.emitAll(
            pageIndex.transformLatest<Int, Int> { index ->
                SelectedFilterCollector(value).invoke(this, index)
            }
        )
    }
}
