/*
 * Writes each stats pair to the label: only the fetched text when the total is 0, otherwise the
 * total string with the fetched text, or an empty string, appended.
 */
package app.home

import com.ixvalia.app.wallpaper.R
import kotlinx.coroutines.flow.collectLatest

internal suspend fun HomeFragment.homeStats() {
    homeViewModel.stats.collectLatest { (totalCount, totalFetched) ->
        val fetchText = when (totalFetched) {
            0, 0 -> null
            else -> getString(R.string.home_wallpaper_fetched, totalFetched)
        }

        val statsText = when (totalCount) {
            0, 0 -> fetchText
            else -> getString(R.string.home_wallpaper_stats, totalCount, fetchText ?: "")
        }

        binding.statsLabel.text = statsText
    }
}
