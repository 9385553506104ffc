/*
 * Builds the app's dependency graph by hand. It holds module objects, lazily created singletons
 * for repositories, storage, network and config, member injection for the application, alarm
 * receiver and main activity, and view model construction. Each provider wraps a lazy around
 * SwitchingProvider with a case id, so the first get() builds the object and every later get()
 * returns that instance. ViewModelFactory asks viewModel first and falls back to its delegate on
 * null. AppComponent.of reaches the component through the application context.
 */
package app.di

import ads.AdsRepository
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import app.data.prefs.PreferenceStorage
import app.data.store.FavoriteRepository
import app.home.HomeFragmentInjector
import app.home.LiveListFragmentInjector
import app.home.LoggedListFragmentInjector
import app.home.SettingPageFragmentInjector
import app.rate.RateHolder
import app.wallpaper.remote.RemoteWallpaperSource
import app.wallpaper.remote.WallpaperApi
import com.ixvalia.app.data.AppDatabase
import com.ixvalia.app.wallpaper.MainApplication
import com.ixvalia.app.wallpaper.ui.auto.receiver.AlarmReceiver
import com.ixvalia.app.wallpaper.ui.auto.viewmodel.AutoWallpaperChangerViewModel
import com.ixvalia.app.wallpaper.ui.category.viewmodel.CategoryViewModel
import com.ixvalia.app.wallpaper.ui.home.activity.MainActivity
import com.ixvalia.app.wallpaper.ui.home.viewmodel.CategoryPageViewModel
import com.ixvalia.app.wallpaper.ui.home.viewmodel.DownloadedPageViewModel
import com.ixvalia.app.wallpaper.ui.home.viewmodel.FavoritePageViewModel
import com.ixvalia.app.wallpaper.ui.home.viewmodel.HomePageViewModel
import com.ixvalia.app.wallpaper.ui.home.viewmodel.MainViewModel
import com.ixvalia.app.wallpaper.ui.home.viewmodel.SettingPageViewModel
import com.ixvalia.app.wallpaper.ui.preview.viewmodel.LiveWallpaperPreviewViewModel
import com.ixvalia.app.wallpaper.ui.preview.viewmodel.WallpaperPreviewViewModel
import config.AppConfig
import dagger.hilt.internal.GeneratedComponentManager
import download.FileRepository
import dagger.internal.Provider
import owner.RateOwner
import app.network.RetrofitClient
import repository.RateRepository

/**
 * Carries the context that application and the view models read.
 */
class AppModule(val context: Context)
/**
 * Empty modules; the component only holds an instance of each.
 */
class DatabaseModule
class PreferenceModule
class NetworkModule
class ConfigModule

/**
 * The app's one component (Hilt's SingletonComponent, which also serves the activities and
 * fragments): each binding is built once, by its SwitchingProvider case, on first use.
 */
class AppComponent(val appModule: AppModule) :
    HomeFragmentInjector, LiveListFragmentInjector, LoggedListFragmentInjector, SettingPageFragmentInjector {
    val databaseModule = DatabaseModule()
    val preferenceModule = PreferenceModule()
    val networkModule = NetworkModule()
    val configModule = ConfigModule()

    /** app.data.store.WallpaperRepository */
    val wallpaperRepositoryProvider: Provider<FavoriteRepository> = singleton(0)
    val databaseProvider: Provider<AppDatabase> = singleton(1)
    val sharedPreferencesProvider: Provider<SharedPreferences> = singleton(2)
    val adsRepositoryProvider: Provider<AdsRepository> = singleton(3)
    val preferenceStorageProvider: Provider<PreferenceStorage> = singleton(4)
    /** The same repository, as AlarmReceiver and the auto changer ask for it. */
    val dataRepositoryProvider: Provider<FavoriteRepository> = singleton(5)
    val fileRepositoryProvider: Provider<FileRepository> = singleton(6)
    val remoteWallpaperSourceProvider: Provider<RemoteWallpaperSource> = singleton(7)
    val wallpaperApiProvider: Provider<WallpaperApi> = singleton(8)
    val retrofitProvider: Provider<RetrofitClient> = singleton(9)
    val appConfigProvider: Provider<AppConfig> = singleton(10)

    /**
     * lazy's default synchronized mode builds each value once, even when first calls race on
     * several threads.
     */
    private fun <T> singleton(caseId: Int): Provider<T> {
        val value = lazy { SwitchingProvider<T>(this, caseId).get() }
        // Each get() reads the same lazy, so callers share one instance per case id.
        return Provider { value.value }
    }

    /**
     * Throws ClassCastException if AppModule was given a context that is not an Application.
     */
    private val application get() = appModule.context as Application

    /**
     * The application's dataRepository and adsRepository stay unset until this runs.
     */
    fun injectMainApplication(app: MainApplication) {
        app.dataRepository = wallpaperRepositoryProvider.get()
        app.adsRepository = adsRepositoryProvider.get()
    }

    /**
     * Uses case 5, a lazy of its own, not wallpaperRepositoryProvider's case 0.
     */
    fun injectAlarmReceiver(receiver: AlarmReceiver) {
        receiver._dataRepository = dataRepositoryProvider.get()
    }

    fun injectMainActivity(activity: MainActivity) {
        // A new RateHolder on each injection. Only the repository inside it is shared.
        activity.rateDialog = RateHolder(RateOwner(activity), RateRepository(wallpaperRepositoryProvider.get()))
    }

    /** Builds the @HiltViewModel [modelClass] with its dependencies, or null for any other class. */
    fun viewModel(modelClass: Class<*>, extras: CreationExtras): ViewModel? = when (modelClass) {
        // Each branch builds a fresh view model; ViewModelProvider then keeps it for its owner's
        // lifetime, so this runs once per owner and class.
        MainViewModel::class.java -> MainViewModel(
            application, fileRepositoryProvider.get(), wallpaperRepositoryProvider.get(),
            adsRepositoryProvider.get(), appConfigProvider.get()
        )
        HomePageViewModel::class.java -> HomePageViewModel(application, wallpaperRepositoryProvider.get())
        CategoryPageViewModel::class.java -> CategoryPageViewModel(application, wallpaperRepositoryProvider.get())
        FavoritePageViewModel::class.java -> FavoritePageViewModel(application, wallpaperRepositoryProvider.get())
        DownloadedPageViewModel::class.java -> DownloadedPageViewModel(application, wallpaperRepositoryProvider.get())
        SettingPageViewModel::class.java -> SettingPageViewModel(application, wallpaperRepositoryProvider.get())
        // createSavedStateHandle throws unless extras carry the saved-state and view model store
        // owners, which the default extras of a ComponentActivity or Fragment do.
        CategoryViewModel::class.java -> CategoryViewModel(
            application, wallpaperRepositoryProvider.get(), adsRepositoryProvider.get(), extras.createSavedStateHandle()
        )
        // Takes case 5's repository, as AlarmReceiver does, while the other view models take case
        // 0.
        AutoWallpaperChangerViewModel::class.java ->
            AutoWallpaperChangerViewModel(application, dataRepositoryProvider.get(), adsRepositoryProvider.get())
        WallpaperPreviewViewModel::class.java -> WallpaperPreviewViewModel(
            application, wallpaperRepositoryProvider.get(), fileRepositoryProvider.get(),
            adsRepositoryProvider.get(), extras.createSavedStateHandle()
        )
        LiveWallpaperPreviewViewModel::class.java -> LiveWallpaperPreviewViewModel(
            application, wallpaperRepositoryProvider.get(), fileRepositoryProvider.get(),
            adsRepositoryProvider.get(), extras.createSavedStateHandle()
        )
        else -> null
    }

    /**
     * of throws ClassCastException when the application is not a GeneratedComponentManager or its
     * component is not an AppComponent.
     */
    companion object {
        /** The component of the app that [context] belongs to. */
        fun of(context: Context): AppComponent =
            (context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent
    }
}

/** Hilt's view model factory: builds every @HiltViewModel from [component], any other by [delegate]. */
class ViewModelFactory(
    private val component: AppComponent,
    private val delegate: ViewModelProvider.Factory,
) : ViewModelProvider.Factory {
    /**
     * Class.cast(null) returns null, so any class outside viewModel's when falls through to
     * delegate.create.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        modelClass.cast(component.viewModel(modelClass, extras)) ?: delegate.create(modelClass, extras)
}
