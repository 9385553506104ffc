/*
 * Holds the coroutine-context fold steps in one two-argument function, with a constant kind
 * choosing the branch, so one class can be passed wherever a fold step over an accumulator and an
 * element is expected. The first argument is the running accumulator and the second is the current
 * element. Each branch casts its arguments with as, so a value of the wrong type throws
 * ClassCastException. Depending on the kind, a step counts elements, finds one, joins their text,
 * installs thread state or rebuilds a context. The last branch adds an element while keeping the
 * continuation interceptor outermost.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.wallpaper.query

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Fold steps over coroutine context elements; [kind] selects the operation.
 */
class FoldOperation(val kind: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                // Returns the accumulator unchanged and ignores the element; an accumulator that
                // is not a Boolean throws here.
                return p1 as Boolean
            }
            1 -> {
                // Adds the element with the context plus operator, so an element whose key is
                // already present replaces the old one.
                return (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
            }
            2 -> {
                return (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
            }
            3 -> {
                // Counts elements of any type: folding three elements from 0 yields 3.
                val acc = p1 as Int
                return acc + 1
            }
            4 -> {
                // Counts the thread-bound elements; a zero count is replaced by the element itself
                val element = p2 as CoroutineContext.Element
                if (element is ThreadContextElement<*>) {
                    // The accumulator is either a count or, after the zero case, an element, and
                    // any value that is not an Int falls back to 1. Starting from 0 with three
                    // thread elements, the steps give the first element, then 2, then 3. Elements
                    // that are not thread elements leave the accumulator unchanged.
                    val count = p1 as? Int ?: 1
                    return if (count == 0) element else count + 1
                }
                return p1
            }
            5 -> {
                val acc = p1 as ThreadContextElement<*>?
                val element = p2 as CoroutineContext.Element
                // Keeps the first thread context element found. Once the accumulator is non-null,
                // later elements are ignored, and it stays null if no element qualifies.
                return acc ?: element as? ThreadContextElement<*>
            }
            6 -> {
                // Stores the previous state and the element at the next free slot
                val threadState = p1 as ThreadState
                val element = p2 as CoroutineContext.Element
                if (element is ThreadContextElement<*>) {
                    // Switches the current thread to this element's state; the previous state that
                    // updateThreadContext returns is kept so that it can be restored later.
                    val oldState = element.updateThreadContext(threadState.context)
                    threadState.values[threadState.index] = oldState
                    // index is bumped only after both arrays are written, so values and elements stay
                    // aligned at the same index.
                    threadState.elements[threadState.index++] = element
                }
                return threadState
            }
            7 -> {
                val acc = p1 as String
                val element = p2 as CoroutineContext.Element
                // Joins element texts with a comma and a space: accumulator "A" and element B give
                // "A, B".
                return if (acc.isEmpty()) {
                    element.toString()
                } else {
                    "$acc, $element"
                }
            }
            else -> {
                // Adds the element, keeping the continuation interceptor outermost
                val acc = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element
                var combinedContext: CoroutineContext = element
                // Removing the element's own key first makes the new element replace an old one
                // with that key rather than adding it twice. If nothing else remains, the result
                // is the element alone.
                val minusKey = acc.minusKey(key = element.key)
                if (minusKey === EmptyCoroutineContext) {
                    combinedContext = element
                } else {
                    // Without an interceptor, the element is placed on top of the remaining
                    // context.
                    val interceptor = minusKey[ContinuationInterceptor]
                    if (interceptor == null) {
                        combinedContext = CombinedContext(element = element, left = minusKey)
                    } else {
                        // The interceptor is taken out and put back last so that it ends up
                        // outermost.
                        val left = minusKey.minusKey(ContinuationInterceptor)
                        combinedContext = if (left === EmptyCoroutineContext) {
                            CombinedContext(
                                element = interceptor, left = combinedContext
                            )
                        } else {
                            // Example: an accumulator of J and interceptor I, plus element N,
                            // gives CombinedContext(I, CombinedContext(N, J)).
                            CombinedContext(
                                element = interceptor, left = CombinedContext(
                                    element = element, left = left
                                )
                            )
                        }
                    }
                }
                return combinedContext
            }
        }
    }

}
