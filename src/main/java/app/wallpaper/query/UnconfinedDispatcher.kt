package app.wallpaper.query

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** Runs the coroutine in the caller's thread: continuations are not intercepted. */
object UnconfinedDispatcher : Dispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()

    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> = continuation
}
