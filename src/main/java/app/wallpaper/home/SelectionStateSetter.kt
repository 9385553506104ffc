/*
 * Applies a selection state only when it differs from the current one. Switching to UNSELECTED
 * also clears favoriteMap before the new state is emitted.
 */
package app.wallpaper.home

import data.SelectionState
import kotlinx.coroutines.flow.first

class SelectionStateSetter(
    private val viewModel: FavoriteViewModelBase,
    private val state: SelectionState
) {
    suspend operator fun invoke() {
        if (viewModel.selectionState.first() != state) {
            if(state == SelectionState.UNSELECTED) {
                viewModel.favoriteMap.clear()
            }
            viewModel.selectionState.emit(state)
        }
    }
}
