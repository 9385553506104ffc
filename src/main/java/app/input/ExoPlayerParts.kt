// Stand-ins for ExoPlayer 2 types and members that are hidden (private, package-private or
// protected) or whose library type is not known, used by the ExoPlayer code merged into
// MultiplexAdapter; each says what it stands in for.
package app.input

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.FormatHolder
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.MetadataOutput

/** What a merged supplier (MultiplexAdapter.get, kind 19) hands out; its library type is not known. */
interface PlayerComponent

/** What a merged supplier (MultiplexAdapter.get, kind 18) hands out; its library type is not known. */
interface SourceHandle

/** The holder whose current value a merged supplier (MultiplexAdapter.get, other kinds) reads; its library type is not known. */
class PlayerHolder(@JvmField var current: Any?)

/** Stands in for ExoPlayer's package-private PlaybackInfo, read by MultiplexAdapter.invoke (kind 22). */
class PlaybackSession(@JvmField val info: Info) {
    class Info(@JvmField val metadataOutput: MetadataOutput?)
}

/** Stands in for the player listener that the merged player events (MultiplexAdapter.invoke, kinds 20 to 22 and the default) call. */
interface TrackOutput {
    fun onMetadataOutput(output: MetadataOutput?)
    fun onFormatHolder(formatHolder: FormatHolder?)
    fun onMetadata(metadata: Metadata?)
}

/** The stage and item of a merged Guava Function (MultiplexAdapter.apply); their library types are not known. */
interface PipelineStage

interface PipelineItem

/** Stands in for ExoPlayer's MediaCodecUtil.ScoreProvider (package-private). */
fun interface ScoreProvider {
    fun getScore(codec: Any?): Int
}

/** Stands in for ExoPlayer's MediaCodecInfo, whose isCodecProfileAndLevelSupported is private. */
interface CodecInfo {
    val mimeType: String?
    fun isCodecProfileAndLevelSupported(format: Format, checkPerformanceCapabilities: Boolean): Boolean
}

/** Stands in for ExoPlayer's BinarySearchSeeker.SeekTimestampConverter (protected). */
fun interface SeekTimestampConverter {
    fun timeUsToTargetTime(timeUs: Long): Long
}

/** Stands in for ExoPlayer's VideoFrameReleaseHelper, whose vsyncDurationNs and vsyncOffsetNs are private. */
class FrameTimingHelper {
    @JvmField var frameDurationNs = C.TIME_UNSET
    @JvmField var frameOffsetNs = C.TIME_UNSET
}
