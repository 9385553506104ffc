package app.wallpaper.preview

import com.bumptech.glide.d_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Toggles the favorite flag of the current wallpaper.
 */
suspend fun BaseWallpaperViewModel.updateFavoriteTask() {
    try {
        d_2.u()
        // Writes the inverse of the current favorite flag; failures are swallowed.
        dataRepository.setFavorite(wallpaperId, !favoriteState.first())

    } catch (e: Exception) {
        d_2.x()
    }
}

/** The launch block PreviewActions starts for the favorite toggle. */
class UpdateFavoriteTask(private val viewModel: BaseWallpaperViewModel, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.updateFavoriteTask()
}
