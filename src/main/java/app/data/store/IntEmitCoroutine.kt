package app.data.store

import app.settings.IntSetting

import com.ixvalia.app.common.data.KeyValue

import kotlinx.coroutines.flow.FlowCollector

class IntEmitCoroutine(
    private val setting: KeyValue?,
    private val holder: IntSetting,
) {
    // Emits the stored number, or the default when it is missing or not a valid integer.
    suspend fun emitInt(collector: FlowCollector<Int>) {
        val mode = try {
            // toInt throws on text like "abc" or a value outside Int range; both fall back to the
            // default.
            setting?.value?.toInt() ?: holder.defaultValue
        } catch (e: Exception) {
            holder.defaultValue
        }
        collector.emit(mode)
    }
}
