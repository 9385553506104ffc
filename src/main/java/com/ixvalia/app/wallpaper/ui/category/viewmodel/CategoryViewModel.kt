/*
 * Reuses the shared home wallpaper view model and overrides only the search keyword, which it
 * reads from the "category_id" entry of the saved state.
 */
package com.ixvalia.app.wallpaper.ui.category.viewmodel

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.wallpaper.home.HomeViewModelBase
import ads.AdsRepository
import app.data.store.WallpaperRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CategoryViewModel @Inject constructor(
    application: Application, dataRepository: WallpaperRepository,
    val adsRepository: AdsRepository,
    val savedStateHandle: SavedStateHandle,
) : HomeViewModelBase(application, dataRepository) {
    /**
     * Returns null when no "category_id" entry was saved or passed in.
     */
    override fun getSearchKeyword(): String? = savedStateHandle.get<String>("category_id")

}
