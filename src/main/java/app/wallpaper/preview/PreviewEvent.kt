package app.wallpaper.preview

import android.net.Uri

/** What the live preview's jobs report; LiveWallpaperPreviewViewModel turns them into states. */
sealed class PreviewEvent {
    object Loading : PreviewEvent()
    object Done : PreviewEvent()
    object Failed : PreviewEvent()

    /** The app's live wallpaper is the current one. */
    object Active : PreviewEvent()
    object Inactive : PreviewEvent()
    object Unset : PreviewEvent()
    data class Shared(val uri: Uri) : PreviewEvent()
    data class Saved(val path: String) : PreviewEvent()
}
