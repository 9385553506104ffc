/*
 * Counts the wallpapers in each category and emits the results as one list.
 */
package app.wallpaper.home

import app.wallpaper.home.model.CategoryWithCount
import com.ixvalia.app.common.data.Category
import com.ixvalia.app.wallpaper.ui.home.viewmodel.CategoryPageViewModel
import kotlinx.coroutines.flow.FlowCollector

class CategoryCountLoader(
    private val categories: List<Category>,
    private val viewModel: CategoryPageViewModel
) {
    suspend operator fun invoke(
        flowCollector: FlowCollector<List<CategoryWithCount>>
    ) {
        // The counts are queried one category at a time, in list order, so nothing is emitted
        // until every count has returned. An empty category list emits an empty list.
        val result = categories.map {
            val count = viewModel.dataRepository.wallpaperDao.countByCategory(it.id)
            CategoryWithCount(it, count)
        }
        flowCollector.emit(result)
    }
}
