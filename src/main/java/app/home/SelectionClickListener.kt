/*
 * Click handler for the selection toolbar's cancel and delete buttons.
 */
package app.home

import android.view.View
import androidx.lifecycle.viewModelScope
import app.wallpaper.home.SelectionStateSetter
import data.SelectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Kind 0 cancels the selection; kind 1 deletes the selected wallpapers from the page, then leaves selection. */
class SelectionClickListener(
    private val owner: SelectableWallpaperFragment,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(v: View) {
        if (kind == 0) {
            StateResetAction(owner, 0).invoke()
            return
        }
        val viewModel = owner.selectionViewModel
        // The keys are copied before launching, so the delete uses the ids selected at click time
        // even if the map changes meanwhile.
        val ids = viewModel.favoriteMap.keys.toList()
        // Runs in viewModelScope on IO, so the delete stays off the main thread and outlives the
        // view. The reset follows only after delete returns.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.delete(ids)
            SelectionStateSetter(viewModel, SelectionState.UNSELECTED).invoke()
        }
    }
}
