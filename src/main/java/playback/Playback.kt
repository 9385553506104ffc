package playback

import com.google.android.exoplayer2.FormatHolder
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.MetadataOutput

interface PlayerComponent

class PlayerHolder(@JvmField var current: Any?)

class PlaybackSession(@JvmField val info: Info) {
    class Info(@JvmField val metadataOutput: MetadataOutput?)
}

interface TrackOutput {
    fun onMetadataOutput(output: MetadataOutput?)
    fun onFormatHolder(formatHolder: FormatHolder?)
    fun onMetadata(metadata: Metadata?)
}
