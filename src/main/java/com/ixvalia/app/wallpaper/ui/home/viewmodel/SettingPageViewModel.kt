/*
 * Lets the settings page store a theme number, and read or change the auto-change setting, through
 * WallpaperRepository.
 */
package com.ixvalia.app.wallpaper.ui.home.viewmodel

import android.app.Application
import androidx.core.content.edit
import base.BaseViewModel
import app.data.store.WallpaperRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SettingPageViewModel @Inject constructor(
    application: Application,
    val dataRepository: WallpaperRepository,
) : BaseViewModel(application) {

    /**
     * Writes the raw value under "theme"; no range check is made here.
     */
    fun setTheme(theme: Int) {
        with(dataRepository) {
            getSharedPreferences().edit {
                putInt("theme", theme)
            }
        }
    }

    val toggleChecked = dataRepository.observeAutoChangeSetting()

    fun save(checked: Boolean) = dataRepository.setAutoChangeSetting(checked)
}
