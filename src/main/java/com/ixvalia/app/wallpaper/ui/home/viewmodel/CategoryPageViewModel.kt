/*
 * Exposes the category list with wallpaper counts as a cold flow that runs its query again
 * whenever the "category" table changes. Each new list is logged and then handed to
 * CategoryCountLoader, and the whole chain runs on the IO dispatcher.
 */
package com.ixvalia.app.wallpaper.ui.home.viewmodel

import android.app.Application
import base.BaseViewModel
import app.data.store.WallpaperRepository
import app.wallpaper.home.CategoryCountLoader
import app.wallpaper.home.model.CategoryWithCount
import app.wallpaper.query.WallpaperQuery
import com.ixvalia.app.common.data.Category
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.room.coroutines.createFlow
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import timber.log.Timber

/**
 * Collectors get counts for the newest list only: transformLatest cancels an unfinished count load
 * as soon as a newer category list arrives.
 */
@HiltViewModel
class CategoryPageViewModel @Inject constructor(
    application: Application,
    val dataRepository: WallpaperRepository,
) : BaseViewModel(application) {

    // Re-runs the category query whenever the "category" table changes, logs how many rows it
    // returned, and gives each category with its wallpaper count.
    val categories =
        createFlow(dataRepository.categoryDao().database, false,
            tableNames = arrayOf("category"),
            { connection -> WallpaperQuery.readCategories(connection) },
        ).onEach { categories -> Timber.d("categories, ${categories.size}") }
            .transformLatest<List<Category>, List<CategoryWithCount>> { CategoryCountLoader(it, this@CategoryPageViewModel).invoke(this) }
            .flowOn(Dispatchers.IO)
}
