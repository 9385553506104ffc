package com.ixvalia.app.live

import android.content.Context
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import java.io.File

/** The app's live wallpaper: plays the copied video (the live file) in a loop, muted, on the wallpaper surface. */
class LiveWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = VideoEngine()

    inner class VideoEngine : Engine() {
        var player: ExoPlayer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            player = ExoPlayer.Builder(this@LiveWallpaperService).build().apply {
                volume = 0f
                repeatMode = Player.REPEAT_MODE_ALL
                setVideoSurface(holder.surface)
                playWhenReady = isVisible
            }
            engines += this
            play(liveFile(this@LiveWallpaperService))
        }

        /** Starts [file] from the beginning. */
        fun play(file: File) {
            val player = player ?: return
            if (!file.exists()) return
            player.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
            player.prepare()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            player?.playWhenReady = visible
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            engines -= this
            player?.release()
            player = null
            super.onSurfaceDestroyed(holder)
        }
    }

    companion object {
        /** The running engines (main thread only), so a new live file reaches them at once. */
        val engines = mutableSetOf<VideoEngine>()

        fun liveFile(context: Context) = File(context.filesDir, "live/wallpaper.mp4")
    }
}
