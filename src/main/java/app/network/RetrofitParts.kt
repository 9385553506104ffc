package app.network

import okhttp3.Call
import okhttp3.HttpUrl
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.Executor

/** Stands in for retrofit2.BuiltInConverters (package-private): Retrofit.Builder puts the real ones first itself. */
class BuiltInConverters

/**
 * Stands in for retrofit2.Platform (package-private). No executor and no default factories here:
 * Retrofit.Builder adds the platform's own callback executor and default factories.
 */
class RetrofitPlatform {
    fun defaultCallAdapterFactories(callbackExecutor: Executor?): List<Any?> = emptyList()

    fun defaultConverterFactories(): List<Any?> = emptyList()

    companion object {
        @JvmField
        val callbackExecutor: Executor? = null

        @JvmField
        val builtInFactories = RetrofitPlatform()
    }
}

/**
 * Stands in for retrofit2.Retrofit, whose constructor is package-private: Retrofit.Builder builds
 * the real one from the same parts.
 */
class RetrofitClient(
    callFactory: Call.Factory,
    baseUrl: HttpUrl,
    converterFactories: List<Any?>,
    callAdapterFactories: List<Any?>,
    callbackExecutor: Executor?,
) {
    val retrofit: Retrofit = Retrofit.Builder().callFactory(callFactory).baseUrl(baseUrl).apply {
        converterFactories.filterIsInstance<Converter.Factory>().forEach { addConverterFactory(it) }
        callAdapterFactories.filterIsInstance<CallAdapter.Factory>().forEach { addCallAdapterFactory(it) }
        if (callbackExecutor != null) callbackExecutor(callbackExecutor)
    }.build()
}

/**
 * Stands in for the handler behind Retrofit.create's proxy (an anonymous class in Retrofit): each
 * call goes to Retrofit's own handler.
 */
class RetrofitInvocationHandler(private val retrofit: RetrofitClient) : InvocationHandler {
    @Volatile
    private var handler: InvocationHandler? = null

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        val target = handler ?: Proxy.getInvocationHandler(
            retrofit.retrofit.create(proxy.javaClass.interfaces[0])
        ).also { handler = it }
        return target.invoke(proxy, method, args)
    }
}
