/*
 * Plays a looping video preview of a live wallpaper with ExoPlayer and reacts to the states the
 * view model emits. onCreate sends every uiState to handleState and every page request to a new
 * CountTextUpdater. setupView configures the player and wires it to the player view. A VideoReady
 * state loads its uri into that player, and OpenLiveWallpaperPicker launches the system picker for
 * LiveWallpaperService and then resets the view model state. onDestroy releases the player, so
 * nothing may touch it afterwards.
 */
package com.ixvalia.app.wallpaper.ui.preview.activity

import android.content.ComponentName
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import base.BaseWallpaperActivity
import com.ixvalia.app.R
import com.ixvalia.app.live.LiveWallpaperService
import com.ixvalia.app.wallpaper.ui.preview.viewmodel.LiveWallpaperPreviewViewModel
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.video.VideoSize
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import preview.CountTextUpdater
import state.Done
import state.LiveWallpaperSet
import state.OpenLiveWallpaperPicker
import state.Progress
import state.VideoReady
import state.WallpaperPreviewState
import timber.log.Timber

@AndroidEntryPoint
class LiveWallpaperPreviewActivity : BaseWallpaperActivity() {

    override val viewModel: LiveWallpaperPreviewViewModel by viewModels()

    /**
     * Built on first access, which is either setupView or a VideoReady state, whichever comes
     * first.
     */
    private val player: ExoPlayer by lazy {
        ExoPlayer.Builder(this).build()
    }

    private val playerListener = object : Player.Listener {
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            // The reported videoSize is not used. The subtitle size comes from the view's measured
            // height: a height of 1000 px gives 1000 / 1.25 = 800 px.
            val videoScale =
                (binding.playerView.measuredHeight / 1.25).toInt()
            binding.playerView.subtitleView?.setFixedTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                videoScale.toFloat()
            )
        }
    }

    // Opens the system live wallpaper picker for the given service component
    private val setLiveWallpaperLauncher = registerForActivityResult(LiveWallpaperPickerContract()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each flow gets its own coroutine because collect suspends for as long as the scope
        // lives, so a second collect in the same launch would never start.
        lifecycleScope.launch {
            viewModel.uiState.collect {
                handleState(it)
            }
        }
        lifecycleScope.launch {
            // A fresh CountTextUpdater is built for each emitted request and invoked with it and
            // null.
            viewModel.pageRequests.collect { CountTextUpdater(this@LiveWallpaperPreviewActivity, null)(it, null) }
        }
    }

    override fun setupView() {
        super.setupView()

        binding.playerView.visibility = View.VISIBLE
        binding.controls.visibility = View.VISIBLE

        // With playWhenReady already true, playback begins as soon as prepare in handleState has
        // buffered enough. stop leaves the player idle until media arrives. REPEAT_MODE_ALL loops
        // the clip, and CLOSEST_SYNC snaps seeks to the nearest sync frame.
        player.playWhenReady = true
        player.stop()
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.setSeekParameters(SeekParameters.CLOSEST_SYNC)
        player.addListener(playerListener)
        binding.playerView.player = player

        // Tapping the video surface shows or hides the controls.
        binding.playerView.videoSurfaceView?.setOnClickListener {
            binding.controls.isVisible = !binding.controls.isVisible
        }
    }

    override fun showInfoDialog() {
        val viewModel = viewModel
        // applyLiveWallpaper runs on the IO dispatcher in the view model's scope, so its lifetime
        // follows the view model rather than this activity.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.applyLiveWallpaper()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener so player callbacks no longer reach this activity's binding, then
        // frees the player's decoders and threads.
        player.removeListener(playerListener)
        player.release()
    }

    override fun handleState(state: WallpaperPreviewState) {
        Timber.d("handleState: $state")
        when (state) {
            is VideoReady -> {
                hideLoading()
                val uri = state.uri
                Timber.d("video uri: $uri")
                val dataSourceFactory = DefaultDataSource.Factory(this)
                val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(uri))
                // setMediaSource replaces any earlier source, so a second VideoReady switches
                // clips. prepare starts loading, and playback follows because playWhenReady is
                // true.
                player.setMediaSource(mediaSource)
                player.prepare()
            }
            is Progress -> {
                Toast.makeText(
                    this,
                    getString(R.string.downloading_wallpaper, state.p),
                    Toast.LENGTH_SHORT
                ).show()
            }
            is LiveWallpaperSet -> {
                Toast.makeText(this, getString(R.string.wallpaper_set), Toast.LENGTH_SHORT).show()
                hideLoading()
                // Ads are attached only once the view model reports the live wallpaper as set.
                viewModel.adsRepository.attach(this, true)
            }
            is OpenLiveWallpaperPicker -> {
                hideLoading()
                // Any exception from launching the picker is logged and swallowed, so the state
                // below is reset whether or not the picker opened.
                try {
                    setLiveWallpaperLauncher.launch(
                        ComponentName(this, LiveWallpaperService::class.java)
                    )
                } catch (e: Exception) {
                    Timber.e("$e")
                }
                lifecycleScope.launch {
                    viewModel.resetState()
                }
            }
            is Done -> {
                hideLoading()
            }
            else -> {
            }
        }
        // The base handler runs after every branch, including the empty else.
        super.handleState(state)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
