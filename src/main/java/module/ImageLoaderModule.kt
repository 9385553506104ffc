package module

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.f_2
import com.bumptech.glide.module.AppGlideModule

/** AppGlideModule whose options are set through the builder's minified view. */
abstract class ImageLoaderModule : AppGlideModule() {
    open fun configure(context: Context, builder: f_2) {}

    final override fun applyOptions(context: Context, builder: GlideBuilder) {
        val view = f_2(builder)
        configure(context, view)
        view.applyExperiments()
    }
}
