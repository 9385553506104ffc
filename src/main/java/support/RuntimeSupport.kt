package support

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.W_2
import app.di.AppComponent
import app.di.ViewModelFactory

object RuntimeSupport {
    /** The fragment's view model factory: every @HiltViewModel from the component, the rest by [delegate]. */
    @JvmStatic
    fun wrapViewModelFactory(fragment: Fragment, delegate: ViewModelProvider.Factory): W_2 =
        ViewModelFactory(AppComponent.of(fragment.requireContext()), delegate)
}
