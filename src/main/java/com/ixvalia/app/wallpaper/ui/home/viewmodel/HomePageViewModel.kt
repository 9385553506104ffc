/*
 * Drives the home page with every row of the "wallpaper" table and fixes the base class's search
 * keyword to null. The stats pair is emitted only after both allWallpapers and the base wallpapers
 * flow have produced a value, and again after each later change to either one.
 */
package com.ixvalia.app.wallpaper.ui.home.viewmodel

import android.app.Application
import app.wallpaper.query.WallpaperQuery
import app.wallpaper.home.HomeViewModelBase
import app.data.store.WallpaperRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.room.coroutines.createFlow
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.combine

@HiltViewModel
open class HomePageViewModel @Inject constructor(
    application: Application,
    dataRepository: WallpaperRepository,
) : HomeViewModelBase(application, dataRepository) {
    /**
     * Runs again on each change to the "wallpaper" table, with the query on the IO dispatcher.
     */
    val allWallpapers =
        createFlow(dataRepository.wallpaperDao.database, false,
            tableNames = arrayOf("wallpaper"),
            { connection -> WallpaperQuery.readWallpapers(connection) },
        ).flowOn(Dispatchers.IO)

    /** The number of wallpapers stored and the number on the page shown. */
    val stats = combine(allWallpapers, wallpapers) { all, shown -> all.size to (shown as List<*>).size }

    /**
     * Marked final, so subclasses of this open class cannot supply a keyword.
     */
    final override fun getSearchKeyword(): String? = null
}
