package recycler

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** A ListAdapter with the observer handle and item count the Java callers use. */
abstract class BaseAdapter<T : Any, VH : RecyclerView.ViewHolder>(diff: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, VH>(diff) {
    @JvmField
    val observers = AdapterObservable(this)

    fun itemCount(): Int = itemCount
}

abstract class DiffListAdapter<T : Any, VH : RecyclerView.ViewHolder>(diff: DiffUtil.ItemCallback<T>) :
    BaseAdapter<T, VH>(diff)

class AdapterObservable(private val adapter: RecyclerView.Adapter<*>) {
    fun notifyRangeChanged(start: Int, count: Int) = adapter.notifyItemRangeChanged(start, count)
}
