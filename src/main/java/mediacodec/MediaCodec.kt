package mediacodec

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import playback.Format

fun interface ScoreProvider {
    fun score(codec: Any?): Int
}

interface CodecInfo {
    val mimeType: String?
    fun supportsFormat(format: Format, strict: Boolean): Boolean
}

object CodecUtil {
    fun alternativeMimeType(format: Format): String? = MediaCodecUtil.getAlternativeCodecMimeType(format)
}
