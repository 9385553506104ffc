package video

class FrameTimingHelper {
    @JvmField var frameDurationNs = -9223372036854775807L
    @JvmField var frameOffsetNs = -9223372036854775807L
}
