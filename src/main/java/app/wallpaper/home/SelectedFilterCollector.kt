/*
 * Wraps FilterIndexEmitter in a cold flow and forwards its single value: the page index, or -1
 * when paging is off.
 */
package app.wallpaper.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class SelectedFilterCollector(
    private val enabled: Boolean
) {
    suspend operator fun invoke(
        collector: FlowCollector<Int>,
        pageIndex: Int
    ) {
        collector.emitAll(flow { FilterIndexEmitter(enabled, pageIndex).invoke(this) })
    }
}
