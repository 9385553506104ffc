package util

fun interface ListenerEvent {
    fun invoke(listener: Any?)
}

object Util {
    fun clamp(value: Long, min: Long, max: Long): Long =
        com.google.android.exoplayer2.util.Util.constrainValue(value, min, max)
}
