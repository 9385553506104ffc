package v4

import com.google.common.collect.ImmutableList

object ListFactory {
    fun <E> copyOf(elements: Array<E>): ImmutableList<E> = ImmutableList.copyOf(elements)
}
