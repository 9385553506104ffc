/*
 * Drives the wallpaper preview screen. It exposes the current wallpaper as a flow without nulls
 * and offers pageState for screen states. It runs WallpaperPreviewLoader and WallpaperFileExporter
 * on the IO dispatcher, and while observing is on it turns pageRequests values into Progress
 * states.
 */
package com.ixvalia.app.wallpaper.ui.preview.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.RectF
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ads.AdsRepository
import app.data.store.WallpaperRepository
import app.wallpaper.preview.BaseWallpaperViewModel
import app.wallpaper.preview.WallpaperFileExporter
import app.wallpaper.preview.WallpaperFitChecker
import app.wallpaper.preview.WallpaperPreviewLoader
import dagger.hilt.android.lifecycle.HiltViewModel
import download.FileRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import state.Progress
import state.WallpaperPreviewState
import java.io.File
import javax.inject.Inject

@HiltViewModel
class WallpaperPreviewViewModel @Inject constructor(
    application: Application,
    dataRepository: WallpaperRepository,
    remoteRepository: FileRepository,
    adsRepository: AdsRepository,
    savedStateHandle: SavedStateHandle
) : BaseWallpaperViewModel(application, dataRepository, remoteRepository, adsRepository, savedStateHandle) {

    /**
     * Null values of wallpaperState are skipped, so collectors only see values that are set.
     */
    val wallpaper = wallpaperState.filterNotNull()

    /** The states of the set, download and share jobs, shown by the activity. */
    val pageState = MutableSharedFlow<WallpaperPreviewState>(extraBufferCapacity = 64)

    private var progressJob: Job? = null

    fun getAppContext(): Application = getApplication()

    /** Where the shared image is written before the FileProvider hands it on. */
    fun createTempFile(context: Context) = File(context.cacheDir, "images/share_$wallpaperId.jpg").apply { parentFile?.mkdirs() }

    /**
     * Suspends until WallpaperFitChecker.check returns, and returns its result; the checker
     * receives this view model along with the crop rect, the size and the flag.
     */
    suspend fun applyWallpaper(rect: RectF, width: Int, height: Int, flag: Int) =
        WallpaperFitChecker(this, rect, width, height, flag).check()

    override fun startAction() {
        viewModelScope.launch(Dispatchers.IO) { WallpaperPreviewLoader(this@WallpaperPreviewViewModel).load() }
    }

    override fun cancelAction() {
        // Each call launches a new job in viewModelScope on the IO dispatcher, and earlier jobs
        // are not cancelled.
        viewModelScope.launch(Dispatchers.IO) { WallpaperFileExporter(this@WallpaperPreviewViewModel).export() }
    }

    /** Download progress becomes Progress states while the screen exists. */
    override fun startObserving() {
        // Cancelling first keeps only one collector alive; without it, a second start would emit
        // every value twice.
        progressJob?.cancel()
        // drop(1) skips the first value pageRequests gives this collector, and every later value
        // is wrapped in Progress; emit suspends only once 64 values wait behind a slow collector.
        progressJob = viewModelScope.launch { pageRequests.drop(1).collect { pageState.emit(Progress(it)) } }
    }

    override fun stopObserving() {
        progressJob?.cancel()
    }
}
