package app.wallpaper.home

import app.wallpaper.home.model.SelectionMode
import kotlinx.coroutines.flow.first

class SortSelector(
    private val viewModel: FavoriteViewModelBase,
    private val sort: SelectionMode
) {
    suspend operator fun invoke() {
        // The same mode does nothing. The map is cleared before the emit, so observers see it
        // empty.
        if (viewModel.sortOrder.first() != sort) {
            if(sort == SelectionMode.UNSELECTED) {
                viewModel.favoriteMap.clear()
            }
            viewModel.sortOrder.emit(sort)
        }
    }
}
