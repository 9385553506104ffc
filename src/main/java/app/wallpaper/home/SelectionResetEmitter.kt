/*
 * Sets the selection state back to NONE unconditionally, leaving favoriteMap untouched.
 */
package app.wallpaper.home

import data.SelectionState

class SelectionResetEmitter(
    private val viewModel: FavoriteViewModelBase
) {
    suspend operator fun invoke() {
        viewModel.selectionState.emit(SelectionState.NONE)
    }
}
