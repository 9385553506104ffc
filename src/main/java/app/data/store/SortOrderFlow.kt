/*
 * Emits one SortOrder whose constant name exactly matches the stored text. An unknown or
 * differently cased name makes valueOf throw, so, like a missing row, it yields the default.
 */
package app.data.store

import app.sort.SortOrder
import com.ixvalia.app.common.data.KeyValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun sortOrderFlow(
    storedValue: KeyValue?,
    setting: SortOrderSetting
): Flow<SortOrder> = flow {
    emit(
        try {
            storedValue?.value?.let { SortOrder.valueOf(it) }
        } catch (e: Exception) {
            null
        } ?: setting.defaultValue
    )
}
