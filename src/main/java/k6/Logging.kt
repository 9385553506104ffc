package k6

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

typealias a_2 = HttpLoggingInterceptor.Level

/** HttpLoggingInterceptor; b is its level. */
class b_2(logger: HttpLoggingInterceptor.Logger) : Interceptor {
    private val interceptor = HttpLoggingInterceptor(logger)

    var b: a_2 by interceptor::level

    override fun intercept(chain: Interceptor.Chain): Response = interceptor.intercept(chain)
}
