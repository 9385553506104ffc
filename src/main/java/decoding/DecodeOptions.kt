package decoding

import com.bumptech.glide.load.Option
import com.bumptech.glide.load.resource.gif.GifOptions

/** The option Glide's dontAnimate() sets, as the Java loaders in package preview set it. */
object DecodeOptions {
    @JvmField
    val DECODE_FLAG: Option<Boolean> = GifOptions.DISABLE_ANIMATION
}
