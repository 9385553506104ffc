/*
 * Shows the list pages as groups of numbered buttons in a pager, with one tab for each group.
 * Clicking a button asks HomeFragment to display that page. submitPages swaps the groups and
 * rebuilds the tabs, then reapplies currentIndex through selectPage, which rebinds every group and
 * selects the tab of the group holding that index.
 */
package app.wallpaper.list

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeFragment
import com.google.android.material.button.MaterialButton
import data.PageInfo

/**
 * The home pager: each page holds the buttons of a run of list pages, and tabs has one tab a page.
 * currentIndex is the list page shown; its button is disabled.
 */
class WallpaperListAdapter(private val fragment: HomeFragment) :
    ListAdapter<PageInfo, WallpaperListAdapter.PageHolder>(PageDiff) {
    @JvmField
    var currentIndex = 0

    fun submitPages(pages: List<PageInfo>) {
        // The tabs are rebuilt in the commit callback, after currentList holds the new pages, so
        // selectPage searches the new list.
        submitList(pages) {
            with(fragment.binding.tabs) {
                removeAllTabs()
                // Tabs are added unselected. A group with start 10 and size 5 is labelled 11-15.
                pages.forEach { addTab(newTab().setText("${it.start + 1}-${it.start + it.size}"), false) }
            }
            selectPage(currentIndex)
        }
    }

    /** Marks index as the shown list page and brings its pager page forward. */
    fun selectPage(index: Int) {
        currentIndex = index
        // Rebinds every group, because the disabled button can move from one group to another.
        notifyItemRangeChanged(0, itemCount)
        val page = currentList.indexOfFirst { index >= it.start && index < it.start + it.size }
        // An index outside every group leaves the tab selection unchanged.
        if (page >= 0) fragment.binding.tabs.getTabAt(page)?.select()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(
        LinearLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
        }
    )

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = getItem(position)
        holder.row.removeAllViews()
        for (index in page.start until page.start + page.size) {
            holder.row.addView(MaterialButton(holder.row.context).apply {
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                text = (index + 1).toString()
                isEnabled = index != currentIndex
                setOnClickListener { fragment.updateDisplay(index) }
            })
        }
    }

    class PageHolder(val row: LinearLayout) : RecyclerView.ViewHolder(row)

    private object PageDiff : DiffUtil.ItemCallback<PageInfo>() {
        /**
         * Groups are matched by start, so a group that keeps its start but changes size is rebound
         * in place.
         */
        override fun areItemsTheSame(oldItem: PageInfo, newItem: PageInfo) = oldItem.start == newItem.start

        override fun areContentsTheSame(oldItem: PageInfo, newItem: PageInfo) = oldItem == newItem
    }
}
