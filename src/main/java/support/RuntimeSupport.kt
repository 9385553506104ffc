package support

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import app.di.ViewModelFactory

object RuntimeSupport {
    /**
     * Stands in for Hilt's DefaultViewModelFactories.getFragmentFactory, which needs a generated entry
     * point: the fragment's view model factory, every @HiltViewModel from the component, the rest by
     * [delegate].
     */
    @JvmStatic
    fun wrapViewModelFactory(fragment: Fragment, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory =
        ViewModelFactory(AppComponent.of(fragment.requireContext()), delegate)
}
