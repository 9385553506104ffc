package app.input

import com.google.android.exoplayer2.PlaybackException

/**
 * Stands in for ExoPlayer's MediaMetricsListener, whose pendingPlayerError, droppedFrames and
 * playedFrames are private; the merged analytics events (MultiplexAdapter.invoke, kinds 0 and 1) set them.
 */
class MetricsListener {
    @JvmField var pendingPlayerError: PlaybackException? = null
    @JvmField var droppedFrames = 0
    @JvmField var playedFrames = 0
}
