package app.data.store

import app.settings.EnumSetting
import app.settings.SettingMode

import com.ixvalia.app.common.data.KeyValue

import kotlinx.coroutines.flow.FlowCollector

class ModeEmitCoroutine(
    private val setting: KeyValue?,
    private val holder: EnumSetting,
) {
    // Emits the stored constant, or the default when it is missing or not a valid name.
    suspend fun emitMode(collector: FlowCollector<SettingMode>) {
        // enumValueOf throws for a name with no matching constant, so a stored name that no longer
        // exists falls back to the default.
        val mode = try {
            if (setting != null) enumValueOf<SettingMode>(setting.value) else holder.defaultValue
        } catch (e: Exception) {
            holder.defaultValue
        }
        collector.emit(mode)
    }
}
