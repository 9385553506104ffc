package decode

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.resource.bitmap.Downsampler

object BitmapDecoder {
    @JvmField
    val FORMAT: Option<DecodeFormat> = Downsampler.DECODE_FORMAT
}
