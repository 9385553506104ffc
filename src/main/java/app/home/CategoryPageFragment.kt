/*
 * Category list page. The fragment shares CategoryPageViewModel with its activity, feeds each
 * emitted list of CategoryWithCount into a ListAdapter, and opens CategoryActivity with the
 * category's name and id on a tap. The adapter matches rows by category id and rebinds a row when
 * its item no longer equals the old one. Collection runs in the view's lifecycle scope, so it
 * stops when the view is destroyed.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.wallpaper.home.model.CategoryWithCount
import com.ixvalia.app.common.data.Category
import com.ixvalia.app.wallpaper.R
import com.ixvalia.app.wallpaper.ui.category.activity.CategoryActivity
import com.ixvalia.app.wallpaper.ui.home.viewmodel.CategoryPageViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** The categories page: each category in number order with its wallpaper count; a tap opens it. */
class CategoryPageFragment : Fragment(R.layout.category_page) {

    /**
     * activityViewModels scopes it to the host activity, so the same instance and flow outlive
     * this fragment's views.
     */
    private val viewModel: CategoryPageViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = CategoryListAdapter(::openCategory)
        view.requireViewById<RecyclerView>(R.id.categoryList).adapter = adapter
        // collectLatest drops the handling of a list when a newer one arrives; submitList then
        // diffs the lists off the main thread.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.categories.collectLatest { adapter.submitList(it) } }
    }

    /**
     * requireContext throws IllegalStateException if the fragment is no longer attached when the
     * tap arrives.
     */
    private fun openCategory(category: Category) {
        startActivity(
            Intent(requireContext(), CategoryActivity::class.java)
                .putExtra("category_name", category.name)
                .putExtra("category_id", category.id)
        )
    }
}

private class CategoryListAdapter(private val onClick: (Category) -> Unit) :
    ListAdapter<CategoryWithCount, CategoryListAdapter.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.requireViewById(R.id.categoryName)
        val count: TextView = view.requireViewById(R.id.categoryCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.category_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.category.name
        // getQuantityString picks the plural form by item.count and also formats that count into
        // it; in English, 1 takes the singular form and 12 the plural.
        holder.count.text = holder.itemView.resources
            .getQuantityString(R.plurals.category_wallpaper_count, item.count, item.count)
        // Set on every bind, so a recycled holder's listener captures its current item rather than
        // an earlier one.
        holder.itemView.setOnClickListener { onClick(item.category) }
    }

    object Diff : DiffUtil.ItemCallback<CategoryWithCount>() {
        /**
         * Same category id means same row, so a renamed category or a new count updates in place
         * instead of being removed and inserted.
         */
        override fun areItemsTheSame(old: CategoryWithCount, new: CategoryWithCount) =
            old.category.id == new.category.id

        /**
         * Any difference that equals reports, such as a changed count, rebinds the row.
         */
        override fun areContentsTheSame(old: CategoryWithCount, new: CategoryWithCount) = old == new
    }
}
