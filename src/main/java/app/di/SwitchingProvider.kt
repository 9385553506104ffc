/*
 * Builds the objects of a dependency graph on demand, picking one of eleven recipes by the integer
 * caseId given at construction. Each branch creates its object, pulls any dependencies from other
 * providers held by the component, and returns it cast to T. The network objects form a chain:
 * case 6 needs case 7's source, which needs the case 8 API proxy, which needs the client that case
 * 9 builds with its HTTP client, base URL and factory lists.
 */
package app.di

import ads.AdsRepository
import app.data.prefs.PreferenceStorage
import app.data.store.FavoriteRepository
import app.network.BuiltInConverters
import app.network.HttpLogger
import app.network.HttpUrlBuilder
import app.network.RetrofitClient
import app.network.RetrofitInvocationHandler
import app.network.RetrofitPlatform
import app.wallpaper.db.InsertAdapter
import app.wallpaper.remote.RemoteWallpaperSource
import app.wallpaper.remote.WallpaperApi
import android.content.Context
import android.content.SharedPreferences
import com.ixvalia.app.data.AppDatabase
import com.google.gson.Gson
import config.AppConfig
import download.FileRepository
import dagger.internal.Provider
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * The caseId must match the T the caller expects; because of erasure, a mismatch is not caught by
 * the cast in get() but fails with ClassCastException where the caller uses the value.
 */
class SwitchingProvider<T>(val component: AppComponent, val caseId: Int) :
    Provider<T> {
    /**
     * Nothing is cached in this class, so every call runs its branch again and returns a newly
     * built object.
     */
    override fun get(): T {
        // Only ids 0 through 10 are handled; any other id reaches the else branch and throws an
        // AssertionError carrying that id.
        when (caseId) {
            0 -> {
                val databaseModule = component.databaseModule
                // Cases 0 and 5 build the repository the same way, setting its database and shared
                // preferences through properties after construction rather than through a
                // constructor.
                val result = FavoriteRepository()
                result.database = component.databaseProvider.get()
                result.sharedPreferences = component.sharedPreferencesProvider.get()
                return result as T
            }

            1 -> {
                val databaseModule = component.databaseModule
                val builder =
                    InsertAdapter.buildDatabase(component.appModule.context, AppDatabase::class.java, "wallpapers")
                builder.requireMigration = false
                builder.allowDestructiveMigrationOnDowngrade = true
                builder.allowDestructiveMigrationForAllTables = true
                val result = builder.build()
                return result as T
            }

            2 -> {
                val databaseModule = component.databaseModule
                val context = component.appModule.context
                val result: SharedPreferences =
                    context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                return result as T
            }

            3 -> {
                val preferenceModule = component.preferenceModule
                val result =
                    AdsRepository(component.preferenceStorageProvider.get())
                return result as T
            }

            4 -> {
                val preferenceModule = component.preferenceModule
                val result = PreferenceStorage(component.appModule.context)
                return result as T
            }

            5 -> {
                val databaseModule = component.databaseModule
                val result = FavoriteRepository()
                result.database = component.databaseProvider.get()
                result.sharedPreferences = component.sharedPreferencesProvider.get()
                return result as T
            }

            6 -> {
                val networkModule = component.networkModule
                // This resolves the whole network chain lazily: the remote source, then the API
                // proxy, then the Retrofit client.
                val result = FileRepository(component.remoteWallpaperSourceProvider.get())
                return result as T
            }

            7 -> {
                val networkModule = component.networkModule
                val result = RemoteWallpaperSource(component.wallpaperApiProvider.get())
                return result as T
            }

            8 -> {
                val networkModule = component.networkModule
                val retrofit: RetrofitClient = component.retrofitProvider.get()
                // The service type and all its super-interfaces must be non-generic interfaces
                if (!WallpaperApi::class.java.isInterface) {
                    throw IllegalArgumentException("API declarations must be interfaces.")
                }
                // The walk is breadth-first. It starts from WallpaperApi and adds each
                // super-interface, so generic types at any depth are rejected before a proxy is
                // made.
                val deque = ArrayDeque<Class<*>>(1)
                deque.add(WallpaperApi::class.java)
                while (!deque.isEmpty()) {
                    val candidate = deque.removeFirst()
                    if (candidate.typeParameters.size != 0) {
                        val builder = StringBuilder("Type parameters are unsupported on ")
                        builder.append(candidate.name)
                        // The suffix names the root API only when the generic type is an ancestor,
                        // giving for example "Type parameters are unsupported on a.Foo which is an
                        // interface of app.wallpaper.remote.WallpaperApi".
                        if (candidate !== WallpaperApi::class.java) {
                            builder.append(" which is an interface of ")
                            builder.append(WallpaperApi::class.java.name)
                        }
                        val message = builder.toString()
                        throw IllegalArgumentException(message)
                    }
                    Collections.addAll(deque, *candidate.interfaces)
                }
                // Each call on the returned proxy goes to the RetrofitInvocationHandler built from retrofit; the
                // proxy implements only WallpaperApi.
                val proxy = Proxy.newProxyInstance(
                    WallpaperApi::class.java.classLoader,
                    arrayOf<Class<*>>(WallpaperApi::class.java),
                    RetrofitInvocationHandler(retrofit)
                )
                val result = proxy as WallpaperApi
                return result as T
            }

            9 -> {
                val networkModule = component.networkModule
                // The interceptor logs at BASIC level and is added as an application interceptor
                // to the client that all API calls go through.
                val logger = HttpLogger(0)
                val loggingInterceptor = HttpLoggingInterceptor(logger)
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
                val clientBuilder = OkHttpClient.Builder()
                clientBuilder.interceptors().add(loggingInterceptor)
                val unit = TimeUnit.SECONDS
                // A connection may take up to 60 seconds to open, and each read may wait up to 30
                // seconds.
                clientBuilder.connectTimeout(60L, unit)
                clientBuilder.readTimeout(30L, unit)
                val client = clientBuilder.build()
                val converterFactories = ArrayList<Any?>()
                val callAdapterFactories = ArrayList<Any?>()
                val urlBuilder = HttpUrlBuilder()
                urlBuilder.parse(null, "https://google.com.vn/")
                val baseUrl = urlBuilder.build()
                val pathSegments = baseUrl.pathSegments
                // The base URL's last path segment must be empty, i.e. it ends in a slash
                if ("" != pathSegments[pathSegments.size - 1]) {
                    val message = "baseUrl must end in /: $baseUrl"
                    throw IllegalArgumentException(message)
                }
                val gson = Gson()
                converterFactories.add(GsonConverterFactory.create(gson))
                val executor = RetrofitPlatform.callbackExecutor
                val builtInFactories = RetrofitPlatform.builtInFactories
                // No custom call adapters were added, so the combined list holds only the platform
                // defaults built for the callback executor.
                val allCallAdapterFactories = ArrayList<Any?>(callAdapterFactories)
                val defaultCallAdapterFactories = builtInFactories.defaultCallAdapterFactories(executor)
                allCallAdapterFactories.addAll(defaultCallAdapterFactories)
                val defaultConverterFactories = builtInFactories.defaultConverterFactories()
                val size = defaultConverterFactories.size
                // The capacity counts the Gson factory, the built-in converter added first, and
                // the platform defaults; with one default this gives 1 + 1 + 1 = 3.
                val capacity = converterFactories.size + 1 + size
                val allConverterFactories = ArrayList<Any?>(capacity)
                // Lookup follows list order: BuiltInConverters is consulted first, then Gson, then
                // the platform converters.
                allConverterFactories.add(BuiltInConverters())
                allConverterFactories.addAll(converterFactories)
                allConverterFactories.addAll(defaultConverterFactories)
                // Both lists are wrapped as unmodifiable before being handed to the client, so the
                // client cannot add to or reorder them.
                val unmodifiableConverterFactories = Collections.unmodifiableList(allConverterFactories)
                val unmodifiableCallAdapterFactories = Collections.unmodifiableList(allCallAdapterFactories)
                defaultCallAdapterFactories.size
                val result = RetrofitClient(
                    client,
                    baseUrl,
                    unmodifiableConverterFactories,
                    unmodifiableCallAdapterFactories,
                    executor
                )
                return result as T
            }

            10 -> {
                val configModule = component.configModule
                // The config is created with no arguments and needs no other providers.
                val result = AppConfig()
                return result as T
            }

            else -> throw AssertionError(caseId)
        }
    }
}
