/*
 * Emits a single value into the current collector: true when a favorite was found, false when it
 * is null.
 */
package app.data.store

import com.ixvalia.app.common.data.Favorite
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal suspend fun FlowCollector<Boolean>.emitFavoriteExists(favorite: Favorite?) {
    emitAll(flow { emit(favorite != null) })
}
