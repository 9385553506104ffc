package source

import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource

/** Plays the preview video as one progressive (mp4) stream. */
class VideoMediaSourceFactory(dataSourceFactory: DataSource.Factory) :
    MediaSource.Factory by ProgressiveMediaSource.Factory(dataSourceFactory)
