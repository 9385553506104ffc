/*
 * Gives the favorites page its wallpaper list and deletion by overriding the two members of
 * FavoriteViewModelBase. The list is read again whenever the favorite or wallpaper table changes.
 */
package com.ixvalia.app.wallpaper.ui.home.viewmodel

import android.app.Application
import app.wallpaper.query.WallpaperQuery
import app.data.store.WallpaperRepository
import app.wallpaper.home.FavoriteViewModelBase
import app.wallpaper.home.FavoriteDeleter
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.room.coroutines.createFlow
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

@HiltViewModel
class FavoritePageViewModel @Inject constructor(
    application: Application,
    val dataRepository: WallpaperRepository,
) : FavoriteViewModelBase(application) {
    /**
     * Watching both tables means a changed wallpaper row also refreshes the list, not only adding
     * or removing a favorite.
     */
    override val favoriteWallpapers =
        createFlow(dataRepository.favoriteDao.database, false,
            tableNames = arrayOf(
                "favorite",
                "wallpaper"
            ),
            { connection -> WallpaperQuery.readFavoriteWallpapers(connection) },
        ).flowOn(Dispatchers.IO)

    /**
     * Deletion is handed to FavoriteDeleter together with this view model and the ids.
     */
    override suspend fun delete(ids: List<Long>) = FavoriteDeleter(this, ids).invoke()
}
