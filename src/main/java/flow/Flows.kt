package flow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach as eachValue

/** The cold flow a screen collects, its upstream work kept off the main thread. */
fun <T> Flow<T>.toUiFlow(): Flow<T> = flowOn(Dispatchers.IO)

fun <T> Flow<T>.onEach(action: suspend (T) -> Unit): Flow<T> = eachValue(action)
