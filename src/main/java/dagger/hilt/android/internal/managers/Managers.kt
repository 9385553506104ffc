package dagger.hilt.android.internal.managers

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import checks.Conditions
import injection.ComponentHolder

/** Hilt's FragmentContextWrapper: a fragment's context, whose layout inflater is bound to it. */
class i private constructor(base: Context?, private var baseInflater: LayoutInflater?) : ContextWrapper(base) {
    private var inflater: LayoutInflater? = null

    constructor(base: Context?, fragment: Fragment) : this(base, null as LayoutInflater?)

    constructor(baseInflater: LayoutInflater, fragment: Fragment) : this(baseInflater.context, baseInflater)

    override fun getSystemService(name: String): Any? {
        if (LAYOUT_INFLATER_SERVICE != name) return baseContext.getSystemService(name)
        return inflater ?: (baseInflater ?: baseContext.getSystemService(name) as LayoutInflater)
            .cloneInContext(this).also { inflater = it }
    }
}

/** Hilt's FragmentComponentManager: a fragment's component comes from its @AndroidEntryPoint host. */
class g_2(private val fragment: Fragment) {
    private val component by lazy {
        val host = fragment.host
        Conditions.checkState(
            host is ComponentHolder,
            "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: ${host?.javaClass}"
        )
        (host as ComponentHolder).component()
    }

    fun a(): Any = component

    companion object {
        /** The activity under a chain of context wrappers. */
        @JvmStatic
        fun c(context: Context): Context {
            var current = context
            while (current is ContextWrapper && current !is Activity) current = current.baseContext
            return current
        }
    }
}
