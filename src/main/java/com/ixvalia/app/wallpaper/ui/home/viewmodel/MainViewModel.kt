/*
 * Loads the remote config at most once every 30 minutes and, when it arrives, downloads newer
 * wallpaper and category lists into the local database. This work runs in a coroutine on the IO
 * dispatcher started from init; the alarm is scheduled right away without waiting for it.
 * fetchConfig copies selected config fields into shared preferences, and syncContent compares the
 * stored versions with the remote ones to decide which lists to replace.
 */
package com.ixvalia.app.wallpaper.ui.home.viewmodel

import android.app.Application
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ixvalia.app.common.app.Config
import com.ixvalia.app.wallpaper.ui.auto.receiver.AlarmReceiver
import ads.AdsRepository
import config.AppConfig
import app.data.store.WallpaperRepository
import download.FileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.System.currentTimeMillis
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class MainViewModel @Inject constructor(
    application: Application,
    val remoteRepository: FileRepository,
    val dataRepository: WallpaperRepository,
    val adsRepository: AdsRepository,
    val configRepository: AppConfig
) : AndroidViewModel(application) {

    init {
        Timber.d("init")
        val startTime = currentTimeMillis()
        viewModelScope.launch(Dispatchers.IO) {
            // A null config, whether still fresh or failed, skips the sync entirely.
            val config = fetchConfig()
            Timber.d("config loaded in ${currentTimeMillis() - startTime} ms: $config")
            config?.let {
                // A missing remote version becomes -1, which never exceeds the local version (1 or
                // higher), so that list is left alone.
                syncContent(it.wallpaperVersion ?: -1, it.wallpaperUrl, it.categoryVersion ?: -1, it.categoryUrl)
            }
        }
        AlarmReceiver.schedule(application, dataRepository)
    }

    suspend fun fetchConfig(): Config? {
        val repository = dataRepository
        Timber.d("fetchConfig")
        val lastLoadTimeStamp =
                repository.getSharedPreferences().getLong("load_config_last_time", 0L)
        val now = currentTimeMillis()
        // 1800000 ms is 30 minutes; the stored time is 0 on a first run, so the first call always
        // fetches.
        if (now - lastLoadTimeStamp < 1800000L) {
            Timber.d("config is still fresh")
            return null
        }
        val data = configRepository.fetch(Dispatchers.IO)
        Timber.d("$data")

        // The timestamp is written only when data came back, so a failed fetch is tried again the
        // next time this view model is created.
        data?.let {
            repository.getSharedPreferences().edit {
                putLong("load_config_last_time", System.currentTimeMillis())
            }
        }

        // Each field below is stored only when present, so a config without it keeps the value
        // saved earlier.
        data?.limitTime?.let {
            repository.getSharedPreferences().edit {
                putLong("ads_limit_time", it.toLong())
            }
        }

        data?.showAdsFirst?.let {
            repository.getSharedPreferences().edit {
                putBoolean("show_ads_first", it)
            }
        }

        data?.adsPlatform?.let { config ->
            repository.getSharedPreferences().edit {
                putString("ads_platform", config)
            }
            Timber.d("ads platform updated")
        }

        data?.admobInterstitialId?.let {
            repository.getSharedPreferences().edit {
                putString("admob_interstitial_id", it)
            }
        }
        return data
    }

    suspend fun syncContent(
        remoteWallpapersVersion: Int,
        remoteWallpapersUrl: String?,
        remoteCategoriesVersion: Int,
        remoteCategoriesUrl: String?,
    ) {
        val remoteModel = remoteRepository
        val localRepository = dataRepository
        Timber.d("syncContent")
        val preferences = localRepository.getSharedPreferences()
        // A missing version reads as -1 and is treated as 1, so a remote version must be at least
        // 2 to start a download; for example, remote 2 replaces the list and remote 1 does not.
        val currentVersion = preferences.getInt("wallpaper_version", -1).takeIf {
            it != -1
        } ?: 1
        if (currentVersion < remoteWallpapersVersion && !remoteWallpapersUrl.isNullOrEmpty()) {
            val latestWallpapers = remoteModel.fetchWallpapers(remoteWallpapersUrl)
            Timber.d("latestWallpapers, ${latestWallpapers.size}")
            localRepository.database.runInTransaction {
                localRepository.wallpaperDao.replaceAll(latestWallpapers)
            }
            // Saved only after the replace finishes, so if the fetch or transaction throws, the
            // old version stays and the next sync tries again.
            localRepository.getSharedPreferences().edit {
                putInt("wallpaper_version", remoteWallpapersVersion)
            }
        }

        val currentCategoryVersion = preferences.getInt("category_version", -1).takeIf {
            it != -1
        } ?: 1
        if (currentCategoryVersion < remoteCategoriesVersion && !remoteCategoriesUrl.isNullOrEmpty()) {
            val latestCategories = remoteModel.fetchCategories(remoteCategoriesUrl)
            Timber.d("latestCategories, ${latestCategories.size}")
            localRepository.database.runInTransaction {
                localRepository.categoryDao().replaceAll(latestCategories)
            }
            // Same order as for wallpapers: the version is written only after the categories were
            // replaced.
            localRepository.getSharedPreferences().edit {
                putInt("category_version", remoteCategoriesVersion)
            }
        }
    }
}
