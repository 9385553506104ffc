package com.ixvalia.app.wallpaper.ui.home.viewmodel

import android.app.Application
import base.BaseViewModel
import app.data.store.WallpaperRepository
import app.wallpaper.query.WallpaperQuery
import dagger.hilt.android.lifecycle.HiltViewModel
import db.observeTables
import flow.onEach
import flow.toUiFlow
import javax.inject.Inject
import log.logger

@HiltViewModel
class CategoryPageViewModel @Inject constructor(
    application: Application,
    val dataRepository: WallpaperRepository,
) : BaseViewModel(application) {

    init {
        // Re-runs the category query whenever the "category" table changes and logs how many rows
        // it returned.
        dataRepository.observeDatabase().database.observeTables(
            tables = arrayOf("category"),
            { connection -> WallpaperQuery.readCategories(connection) },
        ).onEach { categories -> logger.debug("categories, ${categories.size}") }.toUiFlow()
    }
}
