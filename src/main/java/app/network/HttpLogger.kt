package app.network

import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/** The HTTP log goes to Timber; kind 0 is the one used. */
class HttpLogger(private val kind: Int) : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Timber.d(message)
    }
}
