package loader

import com.bumptech.glide.load.Option
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader

object UrlLoader {
    @JvmField
    val TIMEOUT: Option<Int> = HttpGlideUrlLoader.TIMEOUT
}
