/*
 * Gives dialog fragments a ViewModel factory that RuntimeSupport wraps around the default factory.
 */
package base

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import support.RuntimeSupport

abstract class BaseDialogFragment : DialogFragment() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = RuntimeSupport.wrapViewModelFactory(this, super.defaultViewModelProviderFactory)
}
