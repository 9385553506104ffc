package state

import android.net.Uri

/** What the preview screens show; the view models emit it and the activities' handleState reads it. */
sealed class WallpaperPreviewState

object Loading : WallpaperPreviewState()

/** Download progress in percent. */
data class Progress(val p: Int) : WallpaperPreviewState()

/** Saved into the shared Pictures or Movies folder under [path]. */
data class DownloadFinish(val path: String) : WallpaperPreviewState()

object WallpaperSet : WallpaperPreviewState()

/** The work ended (done or failed) and nothing else is to show. */
object Done : WallpaperPreviewState()

data class VideoReady(val uri: Uri) : WallpaperPreviewState()

object LiveWallpaperSet : WallpaperPreviewState()

object OpenLiveWallpaperPicker : WallpaperPreviewState()
