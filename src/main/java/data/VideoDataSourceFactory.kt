package data

import android.content.Context
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource

/** Reads the preview video (a local file or a URL) for ExoPlayer. */
class VideoDataSourceFactory(context: Context) : DataSource.Factory by DefaultDataSource.Factory(context)
