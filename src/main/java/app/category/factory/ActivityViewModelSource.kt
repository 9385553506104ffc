package app.category.factory

import com.ixvalia.app.wallpaper.ui.category.activity.CategoryActivity
import kotlin.jvm.internal.Lambda

/** Supplies the activity's ViewModel factory, store or creation extras, chosen by [selector]. */
class ActivityViewModelSource(
    @JvmField val activity: CategoryActivity,
    @JvmField val selector: Int,
) : Lambda<Any>(0), () -> Any {
    /**
     * Selector 0 yields the ViewModel factory, 1 the store, and any other value the creation
     * extras.
     */
    override fun invoke(): Any =
        when (selector) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
}
