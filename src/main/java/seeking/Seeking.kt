package seeking

typealias StreamMetadata = com.google.android.exoplayer2.extractor.FlacStreamMetadata

fun interface PresentationTimeMapper {
    fun clampPresentationTime(timeUs: Long): Long
}
