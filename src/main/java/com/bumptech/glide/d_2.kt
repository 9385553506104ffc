package com.bumptech.glide

/** Glide's EnableImageDecoderForBitmaps experiment under its minified name (MyGlideModule). */
class d_2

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
