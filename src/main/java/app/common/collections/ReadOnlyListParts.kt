// Stand-ins for kotlin.collections.AbstractList's private ListIteratorImpl and SubList.
package app.common.collections

/**
 * A list cursor that sits between two elements: nextIndex() is index and previousIndex() is index
 * - 1.
 */
internal class ReadOnlyListIterator<E>(private val list: List<E>, private var index: Int) : ListIterator<E> {
    init {
        // index may equal list.size, which puts the cursor after the last element; for a 3-element
        // list, 0 to 3 are valid.
        if (index < 0 || index > list.size) throw IndexOutOfBoundsException("index: $index, size: ${list.size}")
    }

    override fun hasNext() = index < list.size
    override fun next(): E = if (hasNext()) list[index++] else throw NoSuchElementException()
    override fun hasPrevious() = index > 0
    /**
     * Decrements first, so next() followed by previous() returns the same element.
     */
    override fun previous(): E = if (hasPrevious()) list[--index] else throw NoSuchElementException()
    override fun nextIndex() = index
    override fun previousIndex() = index - 1
}

/**
 * A read-through view of list from fromIndex up to, but not including, toIndex; it holds list
 * itself, not a copy.
 */
internal class ReadOnlySubList<E>(private val list: List<E>, private val fromIndex: Int, toIndex: Int) :
    ReadOnlyList<E>(), RandomAccess {
    override val size = toIndex - fromIndex

    init {
        // size < 0 catches toIndex below fromIndex.
        if (fromIndex < 0 || toIndex > list.size || size < 0) {
            throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: ${list.size}")
        }
    }

    override fun get(index: Int): E {
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("index: $index, size: $size")
        // For a view from 2 to 5, index 0 reads list[2] and index 2 reads list[4].
        return list[fromIndex + index]
    }
}
