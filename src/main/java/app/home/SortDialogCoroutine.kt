/*
 * Opens the sort dialog with the view model's current hideRandom and sortBy values, taking only
 * the first of each flow, and with this fragment as the listener.
 */
package app.home

import androidx.lifecycle.lifecycleScope
import app.sort.SortFragment
import app.sort.SortOrder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal suspend fun HomeFragment.sortDialog() {
    val ignoreViewsPref = homeViewModel.hideRandom.first()
    val homeViewModelSortBy: SortOrder = homeViewModel.sortBy.first()

    val sortFragment = SortFragment.newInstance(this, ignoreViewsPref, homeViewModelSortBy)
    val manager = childFragmentManager
    // The class-name tag keeps a second dialog from being added while one is already present.
    if (manager.findFragmentByTag(SortFragment::class.java.name) == null) {
        sortFragment.show(manager, SortFragment::class.java.name)
    }
}

/** Opens the sort dialog from the fragment's lifecycle scope (NavigationClickListener). */
fun HomeFragment.launchSortDialog() {
    lifecycleScope.launch { sortDialog() }
}
