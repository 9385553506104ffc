/*
 * Shared base for pages that list wallpapers with multi-select. It keeps a selection-mode flow and
 * a map of picked ids, and helps read and delete the picked wallpapers. Subclasses supply the list
 * flow and the deletion. Selection changes go through SelectionStateSetter on a background
 * coroutine.
 */
package app.wallpaper.home

import android.app.Application
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.ixvalia.app.common.data.Wallpaper
import data.SelectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.HashMap

abstract class FavoriteViewModelBase(
    application: Application
) : BaseViewModel(application) {
    
    val selectionState = MutableStateFlow(SelectionState.NONE)

    /**
     * Holds only the ids that are toggled on. Toggling an id again removes it rather than storing
     * false.
     */
    val favoriteMap = HashMap<Long, Boolean>()

    abstract val favoriteWallpapers: Flow<List<Wallpaper>>

    /** Removes the page's rows (favorite or download) of the wallpapers [ids]. */
    abstract suspend fun delete(ids: List<Long>)

    /** The listed wallpapers whose ids are in [ids], in list order. */
    suspend fun getSubList(ids: List<Long>): List<Wallpaper> =
        favoriteWallpapers.first().filter { it.id in ids }

    fun toggleFavorite(id: Long) {
        val favorite = favoriteMap[id]
        if (favorite == null || !favorite) {
            favoriteMap[id] = true
        } else {
            favoriteMap.remove(id)
        }
    }

    fun setSelectionState(state: SelectionState) {
        // Returns before the state changes. SelectionStateSetter skips the emit when the requested
        // state is already current.
        viewModelScope.launch(Dispatchers.Default) {
            SelectionStateSetter(this@FavoriteViewModelBase, state).invoke()
        }
    }
}
