/*
 * Factory lambda creating a library-internal SemaphoreSegment from an id and the previous segment,
 * with 0 as the third argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.sync.segment

import kotlinx.coroutines.sync.SemaphoreSegment

val CREATE_SEGMENT_REF_ALT: (Long, SemaphoreSegment) -> SemaphoreSegment = { id, prev ->
    SemaphoreSegment(id, prev, 0)
}
