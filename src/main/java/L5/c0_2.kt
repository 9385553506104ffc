package L5

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest

/** kotlinx.coroutines flow functions. */
object c0_2 {
    fun <T> c(value: T): MutableStateFlow<T> = MutableStateFlow(value)

    fun <T> j(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()

    suspend fun <T> m(flow: Flow<T>): T = flow.first()

    @OptIn(ExperimentalCoroutinesApi::class)
    fun <T, R> u(flow: Flow<T>, transform: suspend FlowCollector<R>.(T) -> Unit): Flow<R> =
        flow.transformLatest(transform)
}
