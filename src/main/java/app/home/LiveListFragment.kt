/*
 * Downloads page built on HiltFragmentBase. Its own DownloadedPageViewModel serves as the
 * selection view model, the sort row is hidden, and collectDownloadedWallpapers runs in the view's
 * lifecycle scope for as long as the view lives.
 */
package app.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.ixvalia.app.wallpaper.ui.home.viewmodel.DownloadedPageViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The downloads page: downloaded wallpapers, newest download first; a selection can be deleted. */
@AndroidEntryPoint
class LiveListFragment : HiltFragmentBase() {

    /**
     * viewModels scopes it to this fragment, not the activity.
     */
    val viewModel: DownloadedPageViewModel by viewModels()

    override val selectionViewModel get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.hideHomeRows(sortRow = true)
        viewLifecycleOwner.lifecycleScope.launch { collectDownloadedWallpapers() }
    }

    override fun refreshContent() {
        // first() takes one emission and stops; the work runs in the fragment's scope, not the
        // view's.
        lifecycleScope.launch { showWallpapers(viewModel.favoriteWallpapers.first()) }
    }
}
