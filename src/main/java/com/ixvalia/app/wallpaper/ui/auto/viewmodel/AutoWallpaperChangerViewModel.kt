/*
 * Backs the auto-wallpaper screen. It exposes the favorites and the stored settings, and pairs
 * each favorite with whether an enabled auto-changer entry exists for it. loadWallpaper and
 * observeViewModel suspend for as long as their flows emit, so callers must collect them in a
 * long-lived coroutine. A new interval goes from setInterval into the repository, whose interval
 * flow then drives observeViewModel to call AlarmReceiver.schedule again.
 */
package com.ixvalia.app.wallpaper.ui.auto.viewmodel

import ads.AdsRepository
import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ixvalia.app.common.data.Wallpaper
import com.ixvalia.app.wallpaper.ui.auto.receiver.AlarmReceiver
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.data.store.FavoriteRepository
import base.BaseViewModel

@HiltViewModel
class AutoWallpaperChangerViewModel @Inject constructor(
    application: Application,
    dataRepository: FavoriteRepository,
    adsRepository: AdsRepository
) : BaseViewModel(application) {

    private val dataRepository = dataRepository
    val adsRepository = adsRepository

    /**
     * A null list from the repository becomes an empty list, and each entry is mapped to its
     * wallpaper. The upstream work runs on IO, and repeats of an equal list are dropped.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val favoriteWallpapers = (
        dataRepository.getFavoriteWallpapers()
            .flatMapLatest { wallpapers ->
                wallpapers?.let {
                    kotlinx.coroutines.flow.flow { emit(it.map { wallpaper -> wallpaper.wallpaper }) }
                } ?: kotlinx.coroutines.flow.flow { emit(emptyList()) }
            }
            .flowOn(Dispatchers.IO)
    ).distinctUntilChanged()

    val settings = dataRepository.observeAutoChangeSetting()

    val categories = dataRepository.categories

    val interval = dataRepository.observeIntervalSetting()

    /** The favorites, each with whether the changer may pick it; filled while loadWallpaper runs. */
    val wallpapers = MutableStateFlow<List<Pair<Wallpaper, Boolean>>>(emptyList())

    /**
     * Recomputes whenever either the favorites or the changers emit. For example, favorites A (id
     * 1) and B (id 2) with changers [{1, enabled}, {2, disabled}] give [(A, true), (B, false)]; a
     * favorite with no changer row is also false.
     */
    suspend fun loadWallpaper() {
        favoriteWallpapers.combine(dataRepository.getAutoChangers()) { favorites, changers ->
            favorites.map { wallpaper ->
                wallpaper to changers.any { it.wallpaperId == wallpaper.id && it.isEnabled }
            }
        }.collect { wallpapers.value = it }
    }

    /** The alarm follows the stored interval. */
    suspend fun observeViewModel() {
        // schedule starts its own coroutine and returns at once, so collectLatest seldom cancels
        // anything. Each emitted interval replaces the alarm, and schedule reads the stored value
        // itself.
        interval.collectLatest { AlarmReceiver.schedule(getApplication(), dataRepository) }
    }

    /**
     * The write runs on IO in viewModelScope, so it is cancelled if the ViewModel is cleared
     * before it finishes.
     */
    fun setInterval(hours: Int) {
        viewModelScope.launch(Dispatchers.IO) { dataRepository.setIntervalSetting(hours) }
    }

    /**
     * Same pattern as setInterval.
     */
    fun setWallpaperEnabled(wallpaperId: Long, enabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { dataRepository.setAutoWallpaperEnabled(wallpaperId, enabled) }
    }
}
