package app.home

import kotlinx.coroutines.flow.collectLatest

internal suspend fun HomeFragment.homeLoad() {
    // collectLatest cancels a still-suspended submitData when a newer value arrives.
    homeViewModel.wallpapers.collectLatest {
        pagerAdapter.submitData(it)
    }
}
