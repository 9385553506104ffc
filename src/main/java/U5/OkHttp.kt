package U5

import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** HttpUrl.Builder: c parses [input] against [base] (none: it must be absolute), a builds. */
class s_2 {
    private var url: HttpUrl? = null

    fun c(base: HttpUrl?, input: String): s_2 = apply {
        url = if (base == null) input.toHttpUrl() else base.resolve(input)
    }

    fun a(): HttpUrl = url!!
}

/** OkHttpClient.Builder: c the interceptors, a the connect and b the read timeout. */
class y_2 {
    val builder = OkHttpClient.Builder()

    val c: MutableList<Interceptor> get() = builder.interceptors()

    fun a(timeout: Long, unit: TimeUnit): y_2 = apply { builder.connectTimeout(timeout, unit) }

    fun b(timeout: Long, unit: TimeUnit): y_2 = apply { builder.readTimeout(timeout, unit) }
}

/** OkHttpClient built from [builder]. */
class z_2(builder: y_2) : Call.Factory by builder.builder.build()
