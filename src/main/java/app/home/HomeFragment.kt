/*
 * Drives the home screen: a tabbed pager of wallpaper lists, header buttons, a stats label and
 * sorting. homeViewModel is scoped to this fragment and mainViewModel to the activity, and both
 * are resolved through HomeLazyAccessor. Creating the view wires the buttons, tabs and pager, then
 * starts four collectors that push the view model's flows into the UI. Page changes and sort
 * choices go back to homeViewModel, and each one also attaches the ads repository to the activity.
 */
package app.home

import app.wallpaper.list.WallpaperListAdapter
import com.ixvalia.app.wallpaper.ui.home.viewmodel.HomePageViewModel
import com.ixvalia.app.wallpaper.ui.home.viewmodel.MainViewModel
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import android.os.Bundle
import android.view.View
import app.sort.SortOrder
import dagger.hilt.android.AndroidEntryPoint
import data.SortListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeFragment : HiltChildFragmentBase(), SortListener {

    override val isSelectable: Boolean = false

    /**
     * Owner kind 3 falls to the accessor's default branch, which returns this fragment, so the
     * view model lives as long as the fragment.
     */
    val homeViewModel by viewModels<HomePageViewModel>(
        ownerProducer = { HomeLazyAccessor(this, 3).invoke() as ViewModelStoreOwner }
    )

    /**
     * Kinds 0, 2 and 1 return the activity's store, factory and extras, so this instance is shared
     * across the activity.
     */
    private val mainViewModel: MainViewModel by ViewModelLazy(
        MainViewModel::class,
        { HomeLazyAccessor(this, 0).invoke() as ViewModelStore },
        { HomeLazyAccessor(this, 2).invoke() as ViewModelProvider.Factory },
        { HomeLazyAccessor(this, 1).invoke() as CreationExtras },
    )

    val pagerAdapter by lazy { WallpaperListAdapter(this) }

    /**
     * This listener lives as long as the fragment, while the tabs belong to a single view, which
     * is why onDestroyView removes it.
     */
    private val clickListener = HomeTabListener(this)

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding.settingsButton.setOnClickListener(HomeClickListener(this, 0))

        binding.bookmarkButton.setOnClickListener(HomeClickListener(this, 1))

        binding.categoryButton.setOnClickListener(HomeClickListener(this, 2))

        binding.favoriteButton.setOnClickListener(HomeClickListener(this, 3))

        binding.sortButton.setOnClickListener(NavigationClickListener(this, 0))

        binding.nextButton.setOnClickListener(NavigationClickListener(this, 2))

        binding.previousButton.setOnClickListener(NavigationClickListener(this, 3))

        binding.tabs.addOnTabSelectedListener(clickListener)

        binding.viewPager.offscreenPageLimit = 3

        binding.viewPager.adapter = pagerAdapter

        binding.recyclerView.addOnScrollListener(scrollListener)

        // Each collector runs in its own coroutine so one suspended collect does not block the
        // others; all are cancelled when the fragment's view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { homeLoad() }

        viewLifecycleOwner.lifecycleScope.launch { homePages() }

        viewLifecycleOwner.lifecycleScope.launch { homePageIndex() }

        viewLifecycleOwner.lifecycleScope.launch { homeStats() }
    }

    fun updateDisplay(index: Int) {
        val homeViewModel = homeViewModel
        // Runs on the view model's scope, so it is not cancelled when the view goes;
        // Dispatchers.Default keeps it off the main thread.
        homeViewModel.viewModelScope.launch(Dispatchers.Default) { updateSearch(index, homeViewModel) }
        val currentActivity = activity
        // activity is null once the fragment is detached, and then the ads attach is skipped.
        if (currentActivity != null) {
            mainViewModel.adsRepository.attach(currentActivity, false)
        }
    }

    override fun onSortSelected(sortBy: SortOrder) {
        val homeViewModel = homeViewModel
        // sortWallpapers writes the order through the data repository, so it runs on IO in the
        // view model's scope.
        homeViewModel.viewModelScope.launch(Dispatchers.IO) { sortWallpapers(sortBy, homeViewModel) }
        val currentActivity = activity
        if (currentActivity != null) {
            mainViewModel.adsRepository.attach(currentActivity, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.tabs.removeOnTabSelectedListener(clickListener)
    }
}
