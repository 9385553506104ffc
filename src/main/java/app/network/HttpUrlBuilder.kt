package app.network

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Stands in for okhttp3.HttpUrl.Builder, whose parse(base, input) is internal: parse reads [input]
 * against [base] (none: it must be absolute), build gives the HttpUrl.
 */
class HttpUrlBuilder {
    private var url: HttpUrl? = null

    fun parse(base: HttpUrl?, input: String): HttpUrlBuilder = apply {
        url = if (base == null) input.toHttpUrl() else base.resolve(input)
    }

    fun build(): HttpUrl = url!!
}
