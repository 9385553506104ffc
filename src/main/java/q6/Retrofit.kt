package q6

import okhttp3.Call
import okhttp3.HttpUrl
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.Executor

/** Retrofit's built-in converters: Retrofit.Builder puts the real ones first itself. */
class b_2(private val kind: Int)

/**
 * Retrofit's Platform. No executor and no default factories here: Retrofit.Builder adds the
 * platform's own callback executor and default factories.
 */
class J_2 {
    fun a(callbackExecutor: Executor?): List<Any?> = emptyList()

    fun b(): List<Any?> = emptyList()

    companion object {
        @JvmField
        val a: Executor? = null

        @JvmField
        val c = J_2()
    }
}

/** Retrofit, built by Retrofit.Builder from the same parts. */
class S_2(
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

/** The handler behind Retrofit.create's proxy: each call goes to Retrofit's own handler. */
class Q_2(private val retrofit: S_2) : InvocationHandler {
    @Volatile
    private var handler: InvocationHandler? = null

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        val target = handler ?: Proxy.getInvocationHandler(
            retrofit.retrofit.create(proxy.javaClass.interfaces[0])
        ).also { handler = it }
        return target.invoke(proxy, method, args)
    }
}
