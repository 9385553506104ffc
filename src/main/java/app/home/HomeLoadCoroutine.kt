package app.home

import app.sort.SortOrder
import app.sort.SortOrderKeyValue
import app.data.store.SortOrderSetting
import app.wallpaper.home.HomeViewModelBase
import app.wallpaper.home.PageIndexEmitter
import com.ixvalia.app.common.data.KeyValue
import com.ixvalia.app.common.data.Wallpaper
import com.ixvalia.app.wallpaper.ui.home.viewmodel.HomePageViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal suspend fun HomeFragment.homeLoad() {
    // collectLatest drops a list still being shown when a newer one arrives.
    homeViewModel.wallpapers.collectLatest {
        @Suppress("UNCHECKED_CAST")
        showWallpapers(it as List<Wallpaper>)
    }
}

/** Each new wallpaper total rebuilds the pager pages. */
internal suspend fun HomeFragment.homePages() {
    homeViewModel.stats.map { it.first }.distinctUntilChanged().collectLatest {
        GridPagingContinuation(this, null).invoke(it, null)
    }
}

/** Marks the list page shown in the pager. */
internal suspend fun HomeFragment.homePageIndex() {
    homeViewModel.pageIndex.collectLatest { pagerAdapter.selectPage(it) }
}

internal suspend fun updateSearch(index: Int, viewModel: HomePageViewModel) {
    PageIndexEmitter(index, viewModel).invoke()
}

/**
 * Stores the order where the view model reads it: Home's setting, or the keyed one of a searched
 * list.
 */
suspend fun sortWallpapers(sortBy: SortOrder, viewModel: HomeViewModelBase) {
    val key = if (viewModel.getSearchKeyword() != null) {
        SortOrderKeyValue(SortOrder.NEWEST, 0).key
    } else {
        SortOrderSetting(SortOrder.NEWEST).key
    }
    viewModel.dataRepository.saveKeyValue(KeyValue(key, sortBy.name))
}
