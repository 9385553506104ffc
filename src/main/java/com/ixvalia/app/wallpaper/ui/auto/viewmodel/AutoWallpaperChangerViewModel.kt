package com.ixvalia.app.wallpaper.ui.auto.viewmodel

import L5.c0_2
import ads.AdsRepository
import android.app.Application
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import repository.DataRepository
import viewmodel.BaseViewModel

@HiltViewModel
class AutoWallpaperChangerViewModel @Inject constructor(
    application: Application,
    dataRepository: DataRepository,
    adsRepository: AdsRepository
) : BaseViewModel(application) {

    private val dataRepository = dataRepository
    private val adsRepository = adsRepository

    /**
     * A null favorites list becomes an empty list, so collectors always get a list of wallpapers.
     * flatMapLatest drops the previous inner flow when a new list arrives, and flowOn runs the
     * upstream work on IO.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val favoriteWallpapers = c0_2.j(
        dataRepository.getFavoriteWallpapers()
            .flatMapLatest { wallpapers ->
                wallpapers?.let {
                    kotlinx.coroutines.flow.flow { emit(it.map { wallpaper -> wallpaper.wallpaper }) }
                } ?: kotlinx.coroutines.flow.flow { emit(emptyList()) }
            }
            .flowOn(Dispatchers.IO)
    )

    val settings = dataRepository.settings

    val categories = dataRepository.categories
}
