package app.wallpaper.home

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.wallpaper.home.model.SelectionMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.HashMap

abstract class FavoriteViewModelBase(
    application: Application
) : BaseViewModel(application) {
    
    val sortOrder = MutableStateFlow(SelectionMode.NONE)

    val favoriteMap = HashMap<Long, Boolean>()

    /**
     * An entry is either true or absent. A missing or false entry becomes true, and a true entry
     * is removed.
     */
    fun toggleFavorite(wallpaperId: Long) {
        val favorite = favoriteMap[wallpaperId]
        if (favorite == null || !favorite) {
            favoriteMap[wallpaperId] = true
        } else {
            favoriteMap.remove(wallpaperId)
        }
    }

    fun setSort(sort: SelectionMode) {
        // Runs off the main thread and returns before the mode changes.
        viewModelScope.launch(Dispatchers.Default) {
            SortSelector(this@FavoriteViewModelBase, sort).invoke()
        }
    }
}
