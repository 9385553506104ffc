package base

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import app.di.ViewModelFactory
import dagger.hilt.internal.GeneratedComponentManager

/** Hilt's activity base: reaches the app's component and builds @HiltViewModels from it. */
abstract class BaseActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
    override fun generatedComponent(): Any = AppComponent.of(this)

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(AppComponent.of(this), super.defaultViewModelProviderFactory)
}
