package app.di

import ads.AdsRepository
import app.data.prefs.PreferenceStorage
import app.data.store.FavoriteRepository
import app.network.HttpLogger
import app.wallpaper.db.InsertAdapter
import app.wallpaper.remote.RemoteWallpaperSource
import app.wallpaper.remote.WallpaperApi
import android.content.SharedPreferences
import com.ixvalia.app.data.AppDatabase
import com.google.gson.Gson
import config.AppConfig
import download.FileRepository
import dagger.internal.Provider
import q6.J_2
import q6.Q_2
import q6.S_2
import U5.s_2
import U5.y_2
import U5.z_2
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * One provider class serves every binding; caseId picks which object get() builds from the
 * component.
 */
class SwitchingProvider<T>(val component: AppComponent, val caseId: Int) :
    Provider<T> {
    /**
     * Nothing is stored here, so each call builds a new object; an unknown caseId throws
     * AssertionError.
     */
    override fun get(): T {
        when (caseId) {
            0 -> {
                val databaseModule = component.databaseModule
                val result = FavoriteRepository()
                result.database = component.databaseProvider.get()
                result.sharedPreferences = component.sharedPreferencesProvider.get()
                return result as T
            }

            1 -> {
                val databaseModule = component.databaseModule
                // Room-style builder for the database file named "wallpapers".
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
                    context.getSharedPreferences(context.packageName + "_preferences", 0)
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

            // Builds the same object as case 0, from the same database and preferences providers.
            5 -> {
                val databaseModule = component.databaseModule
                val result = FavoriteRepository()
                result.database = component.databaseProvider.get()
                result.sharedPreferences = component.sharedPreferencesProvider.get()
                return result as T
            }

            6 -> {
                val networkModule = component.networkModule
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
                val retrofit: S_2 = component.retrofitProvider.get()
                // The service type and all its super-interfaces must be non-generic interfaces
                if (!WallpaperApi::class.java.isInterface) {
                    throw IllegalArgumentException("API declarations must be interfaces.")
                }
                // Breadth-first walk: each interface taken off the front queues its own
                // super-interfaces, so every ancestor is checked once it is reached.
                val deque = ArrayDeque<Class<*>>(1)
                deque.add(WallpaperApi::class.java)
                while (!deque.isEmpty()) {
                    val candidate = deque.removeFirst()
                    if (candidate.typeParameters.size != 0) {
                        val builder = StringBuilder("Type parameters are unsupported on ")
                        builder.append(candidate.name)
                        // The root type's name is added only when the offending type is one of its
                        // super-interfaces.
                        if (candidate !== WallpaperApi::class.java) {
                            builder.append(" which is an interface of ")
                            builder.append(WallpaperApi::class.java.name)
                        }
                        val message = builder.toString()
                        throw IllegalArgumentException(message)
                    }
                    Collections.addAll(deque, *candidate.interfaces)
                }
                // Each call on the returned proxy goes to the Q_2 handler built from retrofit; the
                // proxy implements only WallpaperApi.
                val proxy = Proxy.newProxyInstance(
                    WallpaperApi::class.java.classLoader,
                    arrayOf<Class<*>>(WallpaperApi::class.java),
                    Q_2(retrofit)
                )
                val result = proxy as WallpaperApi
                return result as T
            }

            9 -> {
                val networkModule = component.networkModule
                val logger = HttpLogger(0)
                val loggingInterceptor = k6.b_2(logger)
                loggingInterceptor.b = k6.a_2.BASIC
                val clientBuilder = y_2()
                clientBuilder.c.add(loggingInterceptor)
                val unit = TimeUnit.SECONDS
                clientBuilder.a(60L, unit)
                clientBuilder.b(30L, unit)
                val client = z_2(clientBuilder)
                val converterFactories = ArrayList<Any?>()
                val callAdapterFactories = ArrayList<Any?>()
                val urlBuilder = s_2()
                // The base URL is parsed with no base to resolve against, so it must be absolute.
                urlBuilder.c(null, "https://google.com.vn/")
                val baseUrl = urlBuilder.a()
                val pathSegments = baseUrl.pathSegments
                // The base URL's last path segment must be empty, i.e. it ends in a slash
                if ("" != pathSegments[pathSegments.size - 1]) {
                    val message = "baseUrl must end in /: $baseUrl"
                    throw IllegalArgumentException(message)
                }
                val gson = Gson()
                converterFactories.add(r6.a_2(gson))
                val executor = J_2.a
                val builtInFactories = J_2.c
                val allCallAdapterFactories = ArrayList<Any?>(callAdapterFactories)
                val defaultCallAdapterFactories = builtInFactories.a(executor)
                allCallAdapterFactories.addAll(defaultCallAdapterFactories)
                val defaultConverterFactories = builtInFactories.b()
                val size = defaultConverterFactories.size
                // One slot for the leading factory plus the user and default lists; with Gson only
                // and two defaults that is 1 + 1 + 2 = 4.
                val capacity = converterFactories.size + 1 + size
                val allConverterFactories = ArrayList<Any?>(capacity)
                // This factory goes first, ahead of the Gson factory and the built-in ones, so the
                // final order is: this, Gson, defaults.
                allConverterFactories.add(q6.b_2(0))
                allConverterFactories.addAll(converterFactories)
                allConverterFactories.addAll(defaultConverterFactories)
                // Both lists are read-only views, so any later add or remove through them throws
                // UnsupportedOperationException.
                val unmodifiableConverterFactories = Collections.unmodifiableList(allConverterFactories)
                val unmodifiableCallAdapterFactories = Collections.unmodifiableList(allCallAdapterFactories)
                defaultCallAdapterFactories.size
                val result = S_2(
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
                val result = AppConfig()
                return result as T
            }

            else -> throw AssertionError(caseId)
        }
    }
}
