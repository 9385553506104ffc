/*
 * Sets up a preview screen. onCreate shows the binding's layout, starts the view model's
 * observing, wires the buttons and follows favoriteState to update the selected state. onDestroy
 * stops the observing. Each button click runs PreviewActions with its own code, and handleState
 * shows or hides the loading animation.
 */
package base

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.wallpaper.preview.BaseWallpaperViewModel
import databinding.PreviewBinding
import kotlinx.coroutines.launch
import preview.ItemCollector
import preview.PreviewActions
import preview.SelectedStateUpdater
import state.Done
import state.DownloadFinish
import state.Loading
import state.WallpaperPreviewState

/** The still and live preview screens: layout wallpaper_fragment_preview, its buttons and the shared states. */
abstract class BaseWallpaperActivity : BaseActivity() {

    abstract val viewModel: BaseWallpaperViewModel

    /**
     * Lazy, so PreviewActions code 0 builds the layout on first access, which is the
     * setContentView call in onCreate.
     */
    val binding: PreviewBinding by lazy { PreviewActions(this, 0)() as PreviewBinding }

    /** Set once the download action was started. */
    @JvmField
    var actionStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        viewModel.startObserving()
        setupView()
        // Runs in lifecycleScope, so collection ends when the activity is destroyed.
        lifecycleScope.launch { viewModel.favoriteState.collect { SelectedStateUpdater(this@BaseWallpaperActivity, null)(it, null) } }
    }

    open fun setupView() {
        // PreviewActions: 1 back, 2 download, 3 favorite, 4 share, any other the set dialog.
        binding.actionPrevious.setOnClickListener { PreviewActions(this, 1)() }
        binding.actionNext.setOnClickListener { PreviewActions(this, 2)() }
        binding.toggleButton.setOnClickListener { PreviewActions(this, 3)() }
        binding.swipeTitle.setOnClickListener { PreviewActions(this, 4)() }
        binding.actionWallpaper.setOnClickListener { PreviewActions(this, 5)() }
    }

    abstract fun showInfoDialog()

    open fun handleState(state: WallpaperPreviewState) {
        // States other than Loading, Done and DownloadFinish leave the animation as it is.
        when (state) {
            is Loading -> showLoading()
            is Done, is DownloadFinish -> hideLoading()
            else -> {}
        }
    }

    fun showLoading() {
        binding.loadingAnimation.isVisible = true
    }

    fun hideLoading() {
        binding.loadingAnimation.isVisible = false
    }

    override fun onDestroy() {
        viewModel.stopObserving()
        super.onDestroy()
    }
}
