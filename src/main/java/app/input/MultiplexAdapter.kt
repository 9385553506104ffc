package app.input

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Display
import android.view.View
import com.ixvalia.app.wallpaper.view.EmptyNavigationView
import com.google.android.exoplayer2.metadata.Metadata
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.unity3d.ads.adplayer.AndroidWebViewContainer
import com.unity3d.services.core.webview.WebView
import compat.ContentBuilder
import compat.InsetsListener
import compat.LegacyContentBuilder
import compat.ViewSupport
import compat.WindowInsetsSnapshot
import contentinfo.ContentInfoImpl
import counters.BufferCounters
import cues.FormatHolder
import functional.Mapper
import functional.ValueSupplier
import imecontent.ContentInfoWrapper
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import mediacodec.CodecInfo
import mediacodec.CodecUtil
import mediacodec.ScoreProvider
import pipeline.PipelineItem
import pipeline.PipelineStage
import platform.PlatformContentBuilder
import playback.Format
import playback.MetadataOutput
import playback.PlaybackSession
import playback.PlayerComponent
import playback.PlayerHolder
import playback.TextTrackCue
import playback.TrackOutput
import reflection.ReflectionUtils
import seeking.PresentationTimeMapper
import seeking.StreamMetadata
import source.SourceHandle
import util.ListenerEvent
import util.Util
import video.FrameTimingHelper
import widget.ContentReceiverView

/**
 * Each kind fixes the type that target must have. Calling a method whose branch expects a
 * different type fails with a cast exception.
 */
class MultiplexAdapter constructor(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : ListenerEvent, PresentationTimeMapper, Mapper, ScoreProvider, ObjectConstructor<Any?>, InsetsListener,
    ValueSupplier {

    constructor(eventContext: EventContext?, target: Any?, kind: Int) : this(target, kind)

    /**
     * The timestamp is not kept, and this constructor always selects kind 2.
     */
    constructor(eventContext: EventContext?, target: Any?, timestamp: Long) : this(target, 2)

    override fun score(codec: Any?): Int {
        val format = target as Format
        val codecInfo = codec as CodecInfo
        val mimeType = codecInfo.mimeType
        // A codec whose MIME type matches neither the sample MIME type nor its alternative scores
        // 0 without checking the format.
        if (mimeType != format.sampleMimeType && mimeType != CodecUtil.alternativeMimeType(format)) {
            return 0
        }
        return if (codecInfo.supportsFormat(format, false)) 1 else 0
    }

    override fun apply(item: Any?): Any? {
        // the stage itself is not consulted, it only has to be present
        target as PipelineStage
        // The item passes through unchanged.
        return item as PipelineItem
    }

    /**
     * Kinds 18 and 19 return target itself. Any other kind reads current from the holder on every
     * call.
     */
    override fun get(): Any? = when (kind) {
        18 -> target as SourceHandle?
        19 -> target as PlayerComponent?
        else -> (target as PlayerHolder).current
    }

    override fun onApplyInsets(view: View?, insets: WindowInsetsSnapshot): WindowInsetsSnapshot? = when (kind) {
        11 -> AndroidWebViewContainer.b(target as AndroidWebViewContainer, view, insets)
        12 -> WebView.a(target as WebView, view, insets)
        else -> {
            val navigationView = target as EmptyNavigationView
            val systemBars = insets.impl.getInsets(2)
            // The height is only rewritten when the bottom inset is positive and differs from it.
            // A zero inset keeps the last height, and repeated passes with the same value request
            // no layout.
            if (navigationView.layoutParams.height != systemBars.bottom && systemBars.bottom > 0) {
                navigationView.layoutParams.height = systemBars.bottom
                navigationView.requestLayout()
            }
            // The insets are returned as received, not consumed.
            insets
        }
    }

    override fun clampPresentationTime(timeUs: Long): Long {
        val stream = target as StreamMetadata
        // Converts microseconds to a sample index and clamps it to the range 0 to totalSamples -
        // 1. For example, 500000 us at 44100 Hz is sample 22050. Multiplying before dividing keeps
        // sub-second precision.
        return Util.clamp(timeUs * stream.sampleRate / 1000000L, 0L, stream.totalSamples - 1L)
    }

    override fun construct(): Any? = when (kind) {
        9 -> {
            val constructor = target as Constructor<*>
            try {
                constructor.newInstance()
            } catch (e: InstantiationException) {
                throw RuntimeException(
                    "Failed to invoke constructor '${ReflectionUtils.describeConstructor(constructor)}' with no args",
                    e
                )
            } catch (e: InvocationTargetException) {
                // Occurs when the invoked constructor throws an exception.
                throw RuntimeException(
                    "Failed to invoke constructor '${ReflectionUtils.describeConstructor(constructor)}' with no args",
                    e.cause
                )
            } catch (e: IllegalAccessException) {
                throw RuntimeException(
                    "Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                    e
                )
            }
        }
        else -> try {
            // Other kinds allocate target without running any constructor, so field initializers
            // are skipped.
            UnsafeAllocator.INSTANCE.newInstance(target as Class<*>)
        } catch (e: java.lang.Exception) {
            throw java.lang.RuntimeException(
                "Unable to create instance of $target. Registering an InstanceCreator or a TypeAdapter"
                    + " for this type, or adding a no-args constructor may fix this problem.",
                e
            )
        }
    }

    fun commitContent(contentInfo: ContentInfoWrapper, flags: Int, extras: Bundle?): Boolean {
        val target = target as ContentReceiverView
        val sdkInt = Build.VERSION.SDK_INT
        var opts = extras
        // bit 1 asks for a read permission grant on the content URI
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags and 1) != 0) {
            try {
                (contentInfo.impl as ContentInfoImpl).requestPermission()
            } catch (e: Exception) {
                Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed", e
                )
                // If the permission request fails, the content is not delivered at all.
                return false
            }
            val inputContentInfoFwk =
                (contentInfo.impl as ContentInfoImpl).unwrap() as Parcelable?
            opts = if (opts == null) {
                Bundle()
            } else {
                Bundle(opts)
            }
            opts.putParcelable(
                "androidx.core.view.extra.INPUT_CONTENT_INFO",
                inputContentInfoFwk
            )
        }
        val inputContentInfoCompat = contentInfo.impl as ContentInfoImpl
        val clip = ClipData(
            inputContentInfoCompat.description,
            ClipData.Item(inputContentInfoCompat.contentUri)
        )
        // source 2 marks content coming from the input method
        val builder: ContentBuilder
        // The platform builder is used from S onward. Older releases set the legacy builder's
        // fields directly.
        if (sdkInt >= Build.VERSION_CODES.S) {
            builder = PlatformContentBuilder(clip, 2)
        } else {
            val legacyBuilder = LegacyContentBuilder()
            builder = legacyBuilder
            legacyBuilder.clip = clip
            legacyBuilder.source = 2
        }
        builder.setLinkUri(inputContentInfoCompat.linkUri)
        builder.setExtras(opts)
        val result = ViewSupport.performReceiveContent(target, builder.build())
        // Only a null result from performReceiveContent counts as success. Any returned payload
        // makes this false.
        return result == null
    }

    fun onDisplayChanged(display: Display?) {
        val helper = target as FrameTimingHelper
        if (display != null) {
            // At 60 Hz this gives 16666666 ns per frame and an offset of 80 percent, which is
            // 13333332 ns.
            helper.frameDurationNs = (1.0E9 / display.refreshRate).toLong()
            helper.frameOffsetNs = helper.frameDurationNs * 80L / 100L
            return
        }
        com.google.android.exoplayer2.util.Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
        // both timings become unset
        helper.frameDurationNs = -9223372036854775807L
        helper.frameOffsetNs = -9223372036854775807L
    }

    /**
     * Kind 2 only checks the listener's type and does nothing else.
     */
    override fun invoke(listener: Any?): Unit = when (kind) {
        0 -> {
            val cut = target as TextTrackCue?
            val builder = listener as StatsListener
            builder.textTrackCue = cut
        }
        1 -> {
            val insets = target as BufferCounters
            val builder = listener as StatsListener
            // The counts are added to the listener's totals rather than replacing them.
            builder.droppedCount += insets.droppedCount
            builder.renderedCount += insets.renderedCount
        }
        2 -> {
            listener as EventListener
            Unit
        }
        20 -> {
            val metadata = target as MetadataOutput?
            val output = listener as TrackOutput
            output.onMetadataOutput(metadata)
        }
        21 -> {
            val formatHolder = target as FormatHolder?
            val output = listener as TrackOutput
            output.onFormatHolder(formatHolder)
        }
        22 -> {
            val sample = target as PlaybackSession
            val output = listener as TrackOutput
            // Kind 22 forwards the session's metadata output, not the session itself.
            output.onMetadataOutput(sample.info.metadataOutput)
        }
        else -> {
            val metadata = target as Metadata?
            val output = listener as TrackOutput
            output.onMetadata(metadata)
        }
    }
}
