package app.wallpaper.home

import kotlinx.coroutines.flow.FlowCollector

class FilterIndexEmitter(
    private val value: Boolean,
    private val index: Int
) {
    /**
     * Emits exactly one value: the given index when value is true, otherwise -1.
     */
    suspend operator fun invoke(flowCollector: FlowCollector<Int>) {
        // -1 asks for every wallpaper at once instead of a single page
        val index = if (value) {
            this.index
        } else {
            -1
        }
        flowCollector.emit(index)
    }
}
