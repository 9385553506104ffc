/*
 * Factory lambda that builds the library-internal SemaphoreSegment from an id and its previous
 * segment, passing 0 as the third argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.sync.segment

import kotlinx.coroutines.sync.SemaphoreSegment

val CREATE_SEGMENT_REF: (Long, SemaphoreSegment) -> SemaphoreSegment = { id, prev ->
    SemaphoreSegment(id, prev, 0)
}
