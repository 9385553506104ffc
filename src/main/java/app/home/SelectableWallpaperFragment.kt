/*
 * Adds a multi-select mode on top of the base list, driven by the selection state of a
 * FavoriteViewModelBase that subclasses supply. A long press toggles the wallpaper in favoriteMap,
 * switches the state to SELECTED and redraws that card. While the state is SELECTED, a tap toggles
 * the wallpaper instead of opening a preview. Each emitted state swaps the visible controls, shows
 * or hides the activity's bottom navigation and enables or disables the back handler. SELECTED
 * shows only the chosen wallpapers, and leaving it reloads the whole list. getSelectedItems
 * returns favoriteMap, which the base class hands to the adapter.
 */
package app.home

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.base.BackPressedHandler
import app.wallpaper.home.FavoriteViewModelBase
import timber.log.Timber
import com.ixvalia.app.common.data.Wallpaper
import com.ixvalia.app.wallpaper.ui.home.activity.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import data.SelectionState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

abstract class SelectableWallpaperFragment : BaseWallpaperFragment() {

    // Shared ViewModels
    abstract val selectionViewModel: FavoriteViewModelBase

    @JvmField
    val backHandler = BackPressedHandler(this, 3)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs first so the adapter and decoration exist before the selection collector submits
        // lists.
        super.onViewCreated(view, savedInstanceState) // Calls BaseWallpaperFragment's onViewCreated
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backHandler)

        // Add selection-specific click listeners
        binding.cancelSelectionButton.setOnClickListener(SelectionClickListener(this, 0))
        binding.selectButton.setOnClickListener(SelectionClickListener(this, 1))

        // Observe selection state
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops unfinished handling of a state when a newer one arrives.
            selectionViewModel.selectionState.collectLatest { state ->
                val selectedItems = selectionViewModel.favoriteMap
                binding
                    .selectedCountText
                    .setText(selectedItems.size.toString())
                when (state) {
                    // Outside selection the full list is reloaded through refreshContent and back
                    // interception is disabled.
                    SelectionState.NONE, SelectionState.UNSELECTED -> {
                        // View state
                        binding.cancelSelectionButton.isVisible = false
                        binding.selectButton.isVisible = false
                        binding.selectedCountText.isVisible = true
                        getBottomNavigation()?.isVisible = true
                        // Data state
                        refreshContent()
                        backHandler.isEnabled = false
                    }

                    SelectionState.SELECTED -> {
                        // View state
                        binding.cancelSelectionButton.isVisible = true
                        binding.selectButton.isVisible = true
                        binding.selectedCountText.isVisible = true
                        getBottomNavigation()?.isVisible = false
                        // Data state
                        backHandler.isEnabled = true
                        // Shows only the selected wallpapers: with favoriteMap keys {5, 9},
                        // getSubList receives [5, 9].
                        adapter.submitList(
                            selectionViewModel.getSubList(selectedItems.keys.toList())
                        )
                    }
                }
            }
        }
    }

    final override fun getSelectedItems(): HashMap<*, *> {
        return selectionViewModel.favoriteMap
    }

    // Common preview opening behavior (can be overridden)
    override fun openWallpaperPreview(view: View, position: Int, wallpaper: Wallpaper) {
        wallpaper.toString()
        Timber.d("")

        lifecycleScope.launch {
            // first() reads a single value of the state instead of collecting it, so each tap uses
            // the mode current at that moment.
            if (selectionViewModel.selectionState.first() == SelectionState.SELECTED) {
                selectionViewModel.toggleFavorite(id = wallpaper.id)
                updateSelectedCount()
                adapter.notifyItemChanged(position)
            } else {
                super.openWallpaperPreview(view, position, wallpaper)
            }
        }
    }

    final override fun onWallpaperSelect(view: View, position: Int, wallpaper: Wallpaper) {
        selectionViewModel.toggleFavorite(id = wallpaper.id)
        updateSelectedCount()
        // The toggle comes before the state change. So when the collector reacts to SELECTED, the
        // map already holds this wallpaper and both the count and the sub-list include it.
        selectionViewModel.setSelectionState(SelectionState.SELECTED)
        adapter.notifyItemChanged(position)
    }

    abstract fun refreshContent()

    // Extracted shared navigation logic
    fun getBottomNavigation(): BottomNavigationView? {
        // Returns null when the host is not MainActivity, so callers using ?. leave the navigation
        // alone.
        return if (activity is MainActivity) (this.activity as MainActivity).binding.bottomNavigation else null
    }

    fun updateSelectedCount() {
        binding.selectedCountText.setText(selectionViewModel.favoriteMap.size.toString())
    }

}
