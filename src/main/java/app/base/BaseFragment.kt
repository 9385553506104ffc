package app.base

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

/**
 * The class between the real Fragment and the app's fragments: it holds Fragment's members under
 * the minified names the Hilt bases and the Java classes use, and routes the framework calls
 * through them.
 */
abstract class BaseFragment : Fragment() {
    /** mCalled: set by r(Activity) when onAttach(Activity) went through. */
    @JvmField
    var P_3 = false

    /** The arguments. */
    @JvmField
    var q: Bundle? = null

    /** The view's LifecycleOwner while the fragment has a view, else null. */
    @JvmField
    var b0: LifecycleOwner? = null

    init {
        viewLifecycleOwnerLiveData.observeForever { b0 = it }
    }

    open fun g(): Context? = super.getContext()

    override fun getContext(): Context? = g()

    fun e(): FragmentActivity? = activity

    fun j(): Resources = resources

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        q = args
    }

    open fun r(activity: Activity) {
        P_3 = true
    }

    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        P_3 = false
        r(activity)
        if (P_3) super.onAttach(activity)
    }

    open fun s(context: Context) = super.onAttach(context)

    override fun onAttach(context: Context) = s(context)

    open fun y(savedInstanceState: Bundle?): LayoutInflater = super.onGetLayoutInflater(savedInstanceState)

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater = y(savedInstanceState)

    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? =
        super.onCreateView(inflater, container, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onCreateView(inflater, container)
}
