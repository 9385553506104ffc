/*
 * Provides the shared wallpaper list screen: it inflates a HomePageBinding, attaches a lazily
 * built WallpaperAdapter and a spacing decoration to the RecyclerView, and wires the scroll-to-top
 * button. Subclasses feed data through showWallpapers, which toggles the empty view and submits
 * the list. Taps go to openWallpaperPreview, which picks the live or still preview activity by
 * whether videoName is set. Long presses go to onWallpaperSelect, which does nothing here.
 * scrollListener slides the bottom bar, and the bar's tag remembers its last state.
 */
package app.home

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.wallpaper.list.WallpaperAdapter
import app.databinding.HomePageBinding
import app.list.GridSpacingDecoration
import timber.log.Timber
import com.ixvalia.app.common.data.Wallpaper
import com.ixvalia.app.wallpaper.R
import com.ixvalia.app.wallpaper.ui.preview.activity.LiveWallpaperPreviewActivity
import com.ixvalia.app.wallpaper.ui.preview.activity.WallpaperPreviewActivity

abstract class BaseWallpaperFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading binding before that throws, because the property is
     * lateinit.
     */
    lateinit var _binding: HomePageBinding

    val binding: HomePageBinding
        get() = _binding

    /** Whether the list's cards can be selected; Home's is false. */
    open val isSelectable: Boolean = true

    /**
     * Built on first read, which happens in onViewCreated, so a subclass's isSelectable and
     * getSelectedItems are consulted at that point. scrollToTopOnSubmit follows isSelectable, so a
     * list that is not selectable keeps its scroll position when new data arrives.
     */
    protected val adapter: WallpaperAdapter by lazy {
        wallpaperAdapter(
            isSelectable = isSelectable,
            scrollToTopOnSubmit = isSelectable,
            onItemClick = ::openWallpaperPreview,
            onItemLongClick = ::onWallpaperSelect,
        )
    }

    /**
     * Computed once per fragment instance and needs an attached context. Example: a screen 1080 px
     * wide with a 500 px item width gives 1080 >= 1000, so the layout is a grid.
     */
    protected val isGridLayout: Boolean by lazy { isGridLayout(requireContext()) }

    protected val decorationSpacing by lazy { gridSpacing }

    val gridSpacing: Int
        get() = resources.getDimensionPixelSize(R.dimen.wallpaper_item_spacing)

    /** A grid when two cards fit across the screen; the outer edges then get spacing too. */
    private fun isGridLayout(context: Context): Boolean =
        context.resources.displayMetrics.widthPixels >= 2 * context.resources.getDimensionPixelSize(R.dimen.wallpaper_item_width)

    /**
     * getSelectedItems is declared as HashMap<*, *>; the unchecked cast lets its result be passed
     * to the adapter as that same map object, not a copy.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun wallpaperAdapter(
        isSelectable: Boolean,
        scrollToTopOnSubmit: Boolean,
        onItemClick: (View, Int, Wallpaper) -> Unit,
        onItemLongClick: (View, Int, Wallpaper) -> Unit,
    ) = WallpaperAdapter(this, getSelectedItems() as HashMap<Long, Boolean>, isSelectable).also {
        it.scrollToTopOnSubmit = scrollToTopOnSubmit
        it.onItemClick = onItemClick
        it.onItemLongClick = onItemLongClick
    }

    fun getViewBinding(): HomePageBinding = binding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Initialize common UI components
        binding.scrollTopButton.show()
        binding.scrollTopButton.setOnClickListener {
            binding.recyclerView.scrollToPosition(0)
        }

        // Setup RecyclerView
        binding.recyclerView.apply {
            addItemDecoration(GridSpacingDecoration(context, isGridLayout))
            // The qualified this is needed because inside apply a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@BaseWallpaperFragment.adapter
        }
    }

    private fun animateBarVisibility(isVisible: Boolean) {
        // The tag holds the last requested state and starts out null, so the first call always
        // animates. Repeated scroll events in one direction start no new animation.
        if (binding.bottomBar.tag == isVisible) return

        binding.bottomBar.tag = isVisible

        binding.bottomBar
            .animate()
            .translationY(if (isVisible) 0f else binding.bottomBar.top.toFloat())
            .setDuration(400)
            .start()
    }

    open fun getSelectedItems(): HashMap<*, *> {
        return hashMapOf<Any, Any>()
    }

    // Shows the bottom bar while scrolling up and hides it while scrolling down
    val scrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A dy of zero counts as scrolling up, so the bar is shown.
                animateBarVisibility(dy <= 0)
            }
        }

    // Common preview opening behavior (can be overridden)
    open fun openWallpaperPreview(view: View, position: Int, wallpaper: Wallpaper) {
        try {
            // Determine which activity to use based on wallpaper type
            val intent =
                if (wallpaper.videoName != null) {
                    Intent(context, LiveWallpaperPreviewActivity::class.java)
                } else {
                    Intent(context, WallpaperPreviewActivity::class.java)
                }

            // Common intent data
            intent.putExtra("wallpaper_id", wallpaper.id)

            // Custom animation options
            val options = ActivityOptions.makeCustomAnimation(
                requireActivity(), 2130772018, 2130771981
            )

            startActivity(intent, options.toBundle())

        } catch (e: Exception) {
            e.toString()
            Timber.e("")
        }
    }

    // Common wallpaper selection behavior (can be overridden)
    open fun onWallpaperSelect(view: View, position: Int, wallpaper: Wallpaper) {

    }

    // Dynamic wallpaper updates
    fun showWallpapers(wallpapers: List<Wallpaper>) {
        binding.emptyView.visibility = if (wallpapers.isEmpty()) View.VISIBLE else View.GONE
        adapter.submitList(wallpapers) {
            if (adapter.scrollToTopOnSubmit) binding.recyclerView.scrollToPosition(0)
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = HomePageBinding.inflate(inflater, container, false)
        return binding.root
    }
}
