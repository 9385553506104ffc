/*
 * Emits one Boolean for the auto-change setting: "true" in any case gives true, any other text
 * gives false, and a missing row or value gives the setting's default.
 */
package app.data.store

import com.ixvalia.app.common.data.KeyValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun autoChangeFlow(storedValue: KeyValue?, setting: AutoChangeSetting): Flow<Boolean> =
    flow {
        emit(
            try {
                storedValue?.value?.toBoolean()
            } catch (e: Exception) {
                null
            } ?: setting.defaultValue
        )
    }
