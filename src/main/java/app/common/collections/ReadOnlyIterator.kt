// Stands in for kotlin.collections.AbstractList's private IteratorImpl.
package app.common.collections

/** Iterates [list] by index; [kind] names the iterator variant its callers ask for. */
class ReadOnlyIterator<E>(private val list: List<E>, @JvmField val kind: Int) : Iterator<E> {
    private var index = 0

    override fun hasNext() = index < list.size
    override fun next(): E = if (hasNext()) list[index++] else throw NoSuchElementException()
}
