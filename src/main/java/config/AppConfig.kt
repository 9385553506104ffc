package config

import com.google.gson.Gson
import com.ixvalia.app.common.app.Config
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

class AppConfig {

    /**
     * Reads the remote config from [serverUrl]; list URLs in it are resolved against that address.
     * Null when the config can't be read.
     */
    suspend fun fetch(dispatcher: CoroutineDispatcher): Config? = withContext(dispatcher) {
        try {
            val url = serverUrl.toHttpUrl()
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return@use null
                Gson().fromJson(response.body!!.charStream(), Config::class.java)?.let {
                    it.copy(
                        wallpaperUrl = it.wallpaperUrl?.let { path -> url.resolve(path)?.toString() },
                        categoryUrl = it.categoryUrl?.let { path -> url.resolve(path)?.toString() },
                    )
                }
            }
        } catch (e: Exception) {
            Timber.e(e.toString())
            null
        }
    }

    companion object {
        /** The config address on the content server (stand-in: stubs/ on this machine); content paths resolve against it. */
        val serverUrl: String
            get() = System.getProperty("app.config.url", "http://127.0.0.1:8088/config.json")
    }
}
