package com.ixvalia.app.wallpaper.ui.preview.viewmodel

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ads.AdsRepository
import app.data.store.WallpaperRepository
import app.wallpaper.preview.BaseWallpaperViewModel
import app.wallpaper.preview.LiveWallpaperCopier
import app.wallpaper.preview.LiveWallpaperStatusChecker
import app.wallpaper.preview.PreviewEvent
import app.wallpaper.preview.SaveWallpaperAction
import app.wallpaper.preview.copyWallpaperFile
import app.wallpaper.preview.loadLiveWallpaperFile
import app.wallpaper.preview.wallpaperUrl
import com.ixvalia.app.live.LiveWallpaperService
import dagger.hilt.android.lifecycle.HiltViewModel
import download.FileRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import state.Done
import state.DownloadFinish
import state.Loading
import state.LiveWallpaperSet
import state.OpenLiveWallpaperPicker
import state.Progress
import state.VideoReady
import state.WallpaperPreviewState
import java.io.File
import javax.inject.Inject

@HiltViewModel
class LiveWallpaperPreviewViewModel @Inject constructor(
    application: Application,
    dataRepository: WallpaperRepository,
    remoteRepository: FileRepository,
    adsRepository: AdsRepository,
    savedStateHandle: SavedStateHandle
) : BaseWallpaperViewModel(application, dataRepository, remoteRepository, adsRepository, savedStateHandle) {

    /** What the jobs below report; turned into uiState. */
    val events = MutableSharedFlow<PreviewEvent>()

    val uiState = MutableStateFlow<WallpaperPreviewState>(Loading)

    private var progressJob: Job? = null

    init {
        viewModelScope.launch { events.collect(::onEvent) }
        // Downloads the video into this preview's cache, then hands it to the player.
        viewModelScope.launch(Dispatchers.IO) {
            loadLiveWallpaperFile()
            val wallpaper = wallpaperState.first() ?: return@launch
            val file = liveFile(application())
            val ready = downloadLive(wallpaperUrl(wallpaper, application()), file, file)
            // Set on the main thread after the queued Progress states, so none of them replaces it.
            withContext(Dispatchers.Main) { uiState.value = if (ready) VideoReady(Uri.fromFile(file)) else Done }
        }
    }

    private fun onEvent(event: PreviewEvent) {
        uiState.value = when (event) {
            PreviewEvent.Loading -> Loading
            PreviewEvent.Inactive -> OpenLiveWallpaperPicker
            PreviewEvent.Active -> {
                // The app's live wallpaper runs already: the copier hands its engines the new file.
                viewModelScope.launch(Dispatchers.IO) { LiveWallpaperCopier(this@LiveWallpaperPreviewViewModel).copy() }
                Loading
            }
            // Only the copier reports Done.
            PreviewEvent.Done -> LiveWallpaperSet
            is PreviewEvent.Saved -> DownloadFinish(event.path)
            is PreviewEvent.Shared -> {
                shareFile(application(), File(event.uri.path!!), "video/mp4")
                Done
            }
            PreviewEvent.Failed, PreviewEvent.Unset -> Done
        }
    }

    fun application(): Application = getApplication()

    /** The preview's cache folder, emptied when a preview opens. */
    fun wallpaperCacheFile(context: Context) = File(context.cacheDir, "live")

    /** This wallpaper's downloaded video. */
    fun liveFile(context: Context) = File(wallpaperCacheFile(context), "$wallpaperId.mp4")

    /** The file the app's live wallpaper plays. */
    fun liveTarget(context: Context) = LiveWallpaperService.liveFile(context).apply { parentFile?.mkdirs() }

    suspend fun downloadLive(url: String, target: File, cached: File) = copyWallpaperFile(cached, target, url)

    /** Copies the video to the live file, then opens the picker or reports it set. */
    suspend fun applyLiveWallpaper() = LiveWallpaperStatusChecker(this).check()

    /** Keeps the picker from opening again when the state is collected anew. */
    suspend fun resetState() {
        uiState.value = Done
    }

    override fun startAction() {
        viewModelScope.launch(Dispatchers.IO) { SaveWallpaperAction(false, this@LiveWallpaperPreviewViewModel).run() }
    }

    override fun cancelAction() {
        viewModelScope.launch(Dispatchers.IO) { SaveWallpaperAction(true, this@LiveWallpaperPreviewViewModel).run() }
    }

    override fun startObserving() {
        progressJob?.cancel()
        progressJob = viewModelScope.launch { pageRequests.drop(1).collect { uiState.value = Progress(it) } }
    }

    override fun stopObserving() {
        progressJob?.cancel()
    }
}
