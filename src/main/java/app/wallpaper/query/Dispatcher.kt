@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.wallpaper.query

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.hexAddress
import kotlinx.coroutines.internal.checkParallelism

/**
 * Base class for dispatchers.
 */
public abstract class Dispatcher : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {

    /**
     * Dispatches execution of a runnable [block] on this dispatcher
     * using the given [context].
     *
     * @param context a context of this dispatcher's coroutine.
     * @param block        a runnable task to be executed.
     */
    public abstract fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * Dispatches [block] for a yield in the given [context].
     */
    public open fun dispatchYield(context: CoroutineContext, block: Runnable) {
        dispatch(context, block)
    }

    /**
     * Returns `true` if the execution of the coroutine should be performed using [dispatch] method;
     * it is `false` only for [UnconfinedDispatcher].
     */
    public open fun isDispatchNeeded(context: CoroutineContext): Boolean = this !is UnconfinedDispatcher

    /**
     * Returns a view of this dispatcher that runs at most [parallelism] tasks at the same time.
     */
    public open fun limitedParallelism(parallelism: Int): Dispatcher {
        parallelism.checkParallelism()
        return LimitedDispatcher(this, parallelism)
    }

    /**
     * For an ElementKey, only this dispatcher's own key or a key built on it can match, and
     * transform then decides.
     */
    final override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        if (key is ElementKey<*>) {
            // Check if it is the element of this dispatcher
            if (this.key !== key && key.topKey !== this.key) {
                return null
            }
            // Even when the key matches, a null transform result means no element, so the lookup
            // ends in null.
            @Suppress("UNCHECKED_CAST")
            val element = (key.transform(this) as CoroutineContext.Element?) as E?
            if (element != null) {
                return element
            }
        } else if (ContinuationInterceptor === key) {
            // A plain interceptor key always returns this dispatcher.
            @Suppress("UNCHECKED_CAST")
            return this as E
        }
        return null
    }

    final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (key is ElementKey<*>) {
            // The dispatcher is removed only when the key matches and transform accepts it;
            // otherwise the context comes back unchanged.
            return if ((this.key === key || key.topKey === this.key) && (key.transform(this) as CoroutineContext.Element?) != null) {
                EmptyCoroutineContext
            } else {
                this
            }
        } else {
            // Check if it is the element of this dispatcher
            return if (ContinuationInterceptor === key) EmptyCoroutineContext else this
        }
    }

    override fun toString(): String = "${javaClass.simpleName}@$hexAddress"

    companion object {
        /**
         * Built on ContinuationInterceptor, so context[Key] finds a Dispatcher stored as the
         * interceptor, while WallpaperQuery(0) gives null for any other interceptor.
         */
        @JvmField
        val Key = ElementKey<Dispatcher>(ContinuationInterceptor, WallpaperQuery(0))
    }
}
