/*
 * Compares values that must be Comparable to each other, ascending for order 0 and descending for
 * any other value; reversed returns the shared instance with the opposite direction.
 */
package app.order

class OrderComparator(private val order: Int) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int =
        when (order) {
            0 -> (o1 as Comparable<Any>).compareTo(o2)
            else -> (o2 as Comparable<Any>).compareTo(o1)
        }

    override fun reversed(): Comparator<Any> = when (order) {
        0 -> DESCENDING
        else -> ASCENDING
    }

    companion object {
        val ASCENDING: OrderComparator = OrderComparator(0)
        val DESCENDING: OrderComparator = OrderComparator(1)
    }
}
