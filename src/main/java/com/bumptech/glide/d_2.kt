package com.bumptech.glide

import timber.log.Timber

/**
 * Timber's Forest under its minified name: the static calls log through Timber. An instance is
 * also Glide's EnableImageDecoderForBitmaps experiment (MyGlideModule).
 */
class d_2 {
    companion object {
        @JvmStatic
        fun u() = Timber.d("")

        @JvmStatic
        fun u(args: Array<out Any?>) = Timber.d(args.joinToString())

        @JvmStatic
        fun x() = Timber.e("")

        @JvmStatic
        fun x(args: Array<out Any?>) = Timber.e(args.joinToString())

        @JvmStatic
        fun x(t: Throwable) = Timber.e(t)
    }
}

typealias d = d_2

/** GlideBuilder under its minified name: log level l, experiments b, default request options m. */
class f_2(private val builder: GlideBuilder) {
    var l: Int = android.util.Log.INFO
        set(value) {
            field = value
            builder.setLogLevel(value)
        }

    val b = lazyOf(HashMap<Any, Any>())

    var m: Glide.RequestOptionsFactory? = null
        set(value) {
            field = value
            if (value != null) builder.setDefaultRequestOptions(value)
        }

    /** Hands the experiments on to the builder. */
    internal fun applyExperiments() {
        builder.setImageDecoderEnabledForBitmaps(b.value.containsKey(d_2::class.java))
    }
}
