/*
 * Emits one Boolean: "true" in any case gives true, other text false; only a null row or value
 * yields the setting's default.
 */
package app.data.store

import com.ixvalia.app.common.data.KeyValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun booleanSettingFlow(storedValue: KeyValue?, setting: BooleanSetting): Flow<Boolean> =
    flow {
        emit(
            try {
                storedValue?.value?.toBoolean()
            } catch (e: Exception) {
                null
            } ?: setting.defaultValue
        )
    }
