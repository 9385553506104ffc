package app.wallpaper.query

import kotlin.coroutines.CoroutineContext

/**
 * Lookups through this key pass the candidate element to transform; a null result means no match.
 */
class ElementKey<E : CoroutineContext.Element>(
    baseKey: CoroutineContext.Key<*>,
    val transform: (Any?) -> Any?
) : CoroutineContext.Key<E> {

    // Top of the key chain; keys built on another ElementKey share its top key
    val topKey: CoroutineContext.Key<*> = if (baseKey is ElementKey<*>) baseKey.topKey else baseKey

}
