package seeking

fun interface PresentationTimeMapper {
    fun clampPresentationTime(timeUs: Long): Long
}
