package app.home

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.HomePageBinding
import com.ixvalia.app.wallpaper.ui.home.viewmodel.FavoritePageViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The favorites page: favorited wallpapers, newest favorite first; a selection can be deleted. */
@AndroidEntryPoint
class LoggedListFragment : HiltDialogFragmentBase() {

    val viewModel: FavoritePageViewModel by viewModels()

    override val selectionViewModel get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.hideHomeRows(sortRow = true)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.favoriteWallpapers.collectLatest {
                LoggedListUpdateContinuation(this@LoggedListFragment, null).invoke(it, null)
            }
        }
    }

    override fun refreshContent() {
        lifecycleScope.launch { showWallpapers(viewModel.favoriteWallpapers.first()) }
    }
}

/** Hides Home's navigation row and page bar (and its sort row if [sortRow]), which other lists don't use. */
internal fun HomePageBinding.hideHomeRows(sortRow: Boolean) {
    (categoryButton.parent as View).isVisible = false
    (sortButton.parent as View).isVisible = !sortRow
    bottomBar.isVisible = false
}
