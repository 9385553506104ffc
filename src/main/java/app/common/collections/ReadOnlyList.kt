/*
 * A base for read-only lists. Iteration, list iterators and sub-lists are handed to helper types
 * that wrap this list, while search, equality and hashing are built on top of that iteration.
 */
package app.common.collections

internal abstract class ReadOnlyList<E> : AbstractCollection<E>(), List<E> {

    final override fun iterator(): Iterator<E> =
        ReadOnlyIterator(this, 2)

    final override fun listIterator(): ListIterator<E> =
        ReadOnlyListIterator(
            this,
            0,
        )

    final override fun listIterator(index: Int): ListIterator<E> =
        ReadOnlyListIterator(
            this,
            index,
        )

    override fun subList(fromIndex: Int, toIndex: Int): List<E> =
        ReadOnlySubList(this, fromIndex, toIndex)

    override fun indexOf(element: E): Int {
        for ((index, item) in this.withIndex()) {
            if (item == element) return index
        }
        return -1
    }

    /**
     * Walks backward from the end. After previous() returns a match, nextIndex() is that element's
     * own index, so the last match is found first.
     */
    override fun lastIndexOf(element: E): Int {
        val iterator = this.listIterator(this.size)
        while (iterator.hasPrevious()) {
            if (iterator.previous() == element) return iterator.nextIndex()
        }
        return -1
    }

    final override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is List<*>) return false
        // The sizes are checked first so that otherIterator.next() below can never run past the
        // other list's end. all() then stops at the first mismatch.
        if (size != other.size) return false

        // Compare element by element in order
        val otherIterator = other.iterator()
        return this.all { it == otherIterator.next() }
    }

    final override fun hashCode(): Int {
        var hashCode = 1
        for (element in this) {
            // Uses the standard List hash formula, where a null element adds 0. For example, the
            // list [a] hashes to 31 + a.hashCode().
            hashCode = 31 * hashCode + element.hashCode()
        }

        return hashCode
    }
}
