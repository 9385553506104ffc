package app.wallpaper.home

import data.SelectionState
import kotlinx.coroutines.flow.first

class SortSelector(
    private val viewModel: FavoriteViewModelBase,
    private val sort: SelectionState
) {
    suspend operator fun invoke() {
        // The same mode does nothing. The map is cleared before the emit, so observers see it
        // empty.
        if (viewModel.sortOrder.first() != sort) {
            if(sort == SelectionState.UNSELECTED) {
                viewModel.favoriteMap.clear()
            }
            viewModel.sortOrder.emit(sort)
        }
    }
}
