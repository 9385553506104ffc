package app.wallpaper.home

import data.SelectionState

class SortEmitter(
    private val viewModel: FavoriteViewModelBase
) {
    suspend operator fun invoke() {
        // Sets the selection mode to NONE, even when it already is NONE.
        viewModel.sortOrder.emit(SelectionState.NONE)
    }
}
