package app.di

import android.content.Context
import androidx.fragment.app.Fragment
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Stands in for Hilt's FragmentComponentManager, whose fragment component needs generated entry
 * points: here a fragment's component is its @AndroidEntryPoint host's.
 */
class HostComponentManager(private val fragment: Fragment) : GeneratedComponentManager<Any> {
    private val component by lazy {
        val host = fragment.host
        check(host is GeneratedComponentManager<*>) {
            "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: ${host?.javaClass}"
        }
        (host as GeneratedComponentManager<*>).generatedComponent()
    }

    override fun generatedComponent(): Any = component
}

/**
 * Stands in for Hilt's FragmentGetContextFix, whose flag needs a generated entry point: the fix is
 * on, so getContext() stays null once detached.
 */
object FragmentGetContextFixFlag {
    @JvmStatic
    fun isFragmentGetContextFixDisabled(context: Context?): Boolean = false
}
