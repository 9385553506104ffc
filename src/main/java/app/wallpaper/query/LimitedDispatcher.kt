package app.wallpaper.query

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Stands in for kotlinx.coroutines.internal.LimitedDispatcher over this package's [Dispatcher]: runs at
 * most [parallelism] of the dispatcher's tasks at once (kotlinx limitedParallelism).
 */
class LimitedDispatcher(dispatcher: Dispatcher, parallelism: Int) : Dispatcher() {
    private val limited = object : CoroutineDispatcher() {
        override fun dispatch(context: CoroutineContext, block: Runnable) = dispatcher.dispatch(context, block)
    }.limitedParallelism(parallelism)

    override fun dispatch(context: CoroutineContext, block: Runnable) = limited.dispatch(context, block)

    override fun <T> interceptContinuation(continuation: Continuation<T>) = limited.interceptContinuation(continuation)

    override fun releaseInterceptedContinuation(continuation: Continuation<*>) = limited.releaseInterceptedContinuation(continuation)
}

/**
 * Stands in for kotlinx.coroutines.internal.ThreadState (its arrays are private there): the thread
 * context elements of [context] with the values they replaced, filled up to [index].
 */
class ThreadState(@JvmField val context: CoroutineContext, n: Int) {
    @JvmField val values = arrayOfNulls<Any>(n)
    @JvmField val elements = arrayOfNulls<ThreadContextElement<*>>(n)
    @JvmField var index = 0
}
