package gif

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.resource.gif.GifOptions

object GifDecodeOptions {
    @JvmField
    val FORMAT: Option<DecodeFormat> = GifOptions.DECODE_FORMAT
}
