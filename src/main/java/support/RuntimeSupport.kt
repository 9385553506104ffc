package support

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import app.di.ViewModelFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object RuntimeSupport {
    /**
     * Stands in for Hilt's DefaultViewModelFactories.getFragmentFactory, which needs a generated entry
     * point: the fragment's view model factory, every @HiltViewModel from the component, the rest by
     * [delegate].
     */
    @JvmStatic
    fun wrapViewModelFactory(fragment: Fragment, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory =
        ViewModelFactory(AppComponent.of(fragment.requireContext()), delegate)

    /** Throws the exception a failed coroutine step result carries. */
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        Result.success(result).getOrThrow()
    }
}

/** Glide's default request options factory; index 17 hands out [options]. */
class IndexedSupplier(private val options: RequestOptions, private val index: Int) : Glide.RequestOptionsFactory {
    override fun build(): RequestOptions = options
}
