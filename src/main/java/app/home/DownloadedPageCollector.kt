/*
 * Pushes each favoriteWallpapers emission into the fragment's list until the collecting coroutine
 * is cancelled.
 */
package app.home

import kotlinx.coroutines.flow.collectLatest

internal suspend fun LiveListFragment.collectDownloadedWallpapers() {
    viewModel.favoriteWallpapers.collectLatest {
        showWallpapers(it)
    }
}
