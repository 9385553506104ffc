package mediacodec

import com.google.android.exoplayer2.Format

fun interface ScoreProvider {
    fun score(codec: Any?): Int
}

interface CodecInfo {
    val mimeType: String?
    fun supportsFormat(format: Format, strict: Boolean): Boolean
}
