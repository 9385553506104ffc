/*
 * Builds the home wallpaper list as a chain of flows. The paging switch yields page numbers, and
 * each sort order combined with a page number picks a DAO query. Subclasses only report the search
 * keyword.
 */
package app.wallpaper.home

import android.app.Application
import base.BaseViewModel
import app.data.store.WallpaperRepository
import app.sort.SortOrder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

abstract class HomeViewModelBase(
    application: Application,
    val dataRepository: WallpaperRepository
) : BaseViewModel(application) {

    /**
     * A search keyword turns paging off, so search results arrive unpaged.
     */
    val pagingEnabled: Flow<Boolean> = dataRepository.pagingEnabled
        .map { enabled -> enabled && getSearchKeyword() == null }
        .distinctUntilChanged()

    /**
     * A one-value trigger: the boolean is ignored. Each collection runs mode 0 of HomeStateSource
     * once.
     */
    val sortOrder: Flow<Any?> = MutableStateFlow(false)
        .transformLatest<Boolean, Any?> { HomeStateSource(0, this@HomeViewModelBase).invoke(this, it) }
        .distinctUntilChanged()

    val pageIndex = MutableStateFlow(0)

    val pages: Flow<Int> = pagingEnabled
        .transformLatest<Boolean, Int> { HomeCombinedSource(this@HomeViewModelBase).invoke(this, it) }

    val wallpapers: Flow<Any?> = sortOrder
        .transformLatest<Any?, Any?> { HomeStateSource(1, this@HomeViewModelBase).invoke(this, it) }

    /** Random reads every wallpaper at once, so the sort dialog hides it while the list is paged. */
    val hideRandom: Flow<Boolean> = pagingEnabled

    val sortBy: Flow<SortOrder> = sortOrder.map { it as SortOrder }

    // 分页配置
    companion object {
        /**
         * Page n starts at row n*198, so page 1 begins at offset 198.
         */
        const val PAGE_SIZE = 198
    }
    
    abstract fun getSearchKeyword(): String?
}
