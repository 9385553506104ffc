package app.wallpaper.preview

import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Toggles the favorite flag of the current wallpaper.
 */
suspend fun BaseWallpaperViewModel.updateFavoriteTask() {
    try {
        Timber.d("")
        // Writes the inverse of the current favorite flag; failures are swallowed.
        dataRepository.setFavorite(wallpaperId, !favoriteState.first())

    } catch (e: Exception) {
        Timber.e("")
    }
}

/** The launch block PreviewActions starts for the favorite toggle. */
class UpdateFavoriteTask(private val viewModel: BaseWallpaperViewModel, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.updateFavoriteTask()
}
