/*
 * Shows a category's wallpapers with a sort button, using the CategoryViewModel shared with the
 * host activity. When the view is created, it reveals the sort and action buttons, adds the scroll
 * listener and collects the wallpaper flow for as long as the view lives. Tapping sort reads the
 * current hideRandom and sortBy values once and opens SortFragment. The user's choice comes back
 * through onSortSelected, which re-sorts the list on the IO dispatcher.
 */
package app.category.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.home.sortWallpapers
import app.sort.SortFragment
import app.sort.SortOrder
import com.ixvalia.app.wallpaper.ui.category.viewmodel.CategoryViewModel
import data.SortListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class CategoryFragment : PreviewFragment(), SortListener {

    /**
     * Scoped to the activity, so this fragment reads and sorts the same wallpaper and sort state
     * as its host.
     */
    private val viewModel by activityViewModels<CategoryViewModel>()

    override fun isBackHandled(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().sortButton.isVisible = true
        requireBinding().actionButton.isVisible = true
        requireBinding().actionButton.tag = null
        requireBinding().sortButton.setOnClickListener {
            // A coroutine is needed because showSortDialog suspends while it reads flow values.
            lifecycleScope.launch { showSortDialog() }
        }
        requireBinding().recyclerView.addOnScrollListener(scrollListener)
        // Collection is tied to the view lifecycle, so it stops in onDestroyView; collectLatest
        // drops unfinished work when a newer list arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            val items = viewModel.wallpapers
            items.collectLatest(categoryCollector(this@CategoryFragment))
        }
    }

    override fun onSortSelected(sortBy: SortOrder) {
        hideOnScrollView.value?.translationY = 0f
        // Runs in the view model's scope, so the sort is not cancelled if this view is destroyed
        // first.
        viewModel.viewModelScope.launch(Dispatchers.IO) { sortWallpapers(sortBy, viewModel) }
    }

    private suspend fun showSortDialog() {
        val hideRandom = viewModel.hideRandom.first()
        val sortBy = viewModel.sortBy.first()
        val sortFragment = SortFragment.newInstance(this, hideRandom, sortBy)

        val fm = childFragmentManager
        // Show the sort dialog only if one is not already attached.
        if (fm.findFragmentByTag(SortFragment::class.java.name) == null) {
            sortFragment.showNow(fm, SortFragment::class.java.name)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener added in onViewCreated so that each view creation adds only one.
        requireBinding().recyclerView.removeOnScrollListener(scrollListener)
    }
}
