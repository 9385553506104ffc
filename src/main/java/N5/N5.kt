package N5

import app.wallpaper.query.Dispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

object b_2 {
    fun i(dispatcher: Dispatcher, context: CoroutineContext, block: Runnable) = dispatcher.dispatch(context, block)

    fun a(parallelism: Int) = require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
}

/** Runs at most [parallelism] of the dispatcher's tasks at once (kotlinx limitedParallelism). */
class h_2(dispatcher: Dispatcher, parallelism: Int) : Dispatcher() {
    private val limited = object : CoroutineDispatcher() {
        override fun dispatch(context: CoroutineContext, block: Runnable) = dispatcher.dispatch(context, block)
    }.limitedParallelism(parallelism)

    override fun dispatch(context: CoroutineContext, block: Runnable) = limited.dispatch(context, block)

    override fun <T> interceptContinuation(continuation: Continuation<T>) = limited.interceptContinuation(continuation)

    override fun releaseInterceptedContinuation(continuation: Continuation<*>) = limited.releaseInterceptedContinuation(continuation)
}

interface w_2<S> : ThreadContextElement<S> {
    fun b(context: CoroutineContext): S = updateThreadContext(context)
}

class z_2(@JvmField val a: CoroutineContext, n: Int) {
    @JvmField val b = arrayOfNulls<Any>(n)
    @JvmField val c = arrayOfNulls<w_2<*>>(n)
    @JvmField var d = 0
}
