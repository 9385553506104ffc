package app.category.fragment

import android.os.Bundle
import android.view.View
import app.home.BaseWallpaperFragment
import app.home.FragmentValueSupplier
import app.home.hideHomeRows
import com.ixvalia.app.common.data.Wallpaper

/** Base of the category wallpaper list: a wallpaper grid whose host may hide a view on scroll. */
abstract class PreviewFragment : BaseWallpaperFragment() {

    /** The host activity's bottom navigation, or null when the host has none. */
    val hideOnScrollView = lazy { FragmentValueSupplier(this, 2).invoke() as View? }

    fun requireBinding() = binding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.hideHomeRows(sortRow = false)
    }

    abstract fun isBackHandled(): Boolean
}

/** Shows each wallpaper list the view model emits in [fragment]. */
@Suppress("UNCHECKED_CAST")
fun categoryCollector(fragment: PreviewFragment): suspend (Any?) -> Unit =
    { fragment.showWallpapers(it as List<Wallpaper>) }
