/*
 * One class implements many single-method callback interfaces at once. It holds an untyped target
 * and an integer kind. Each interface method casts target, and usually its own argument, to the
 * type it expects. Where one method serves several roles, kind picks the branch. A caller must
 * build the instance with a target type and kind that match the interface it will be used through,
 * because a mismatch only fails at the cast, with a ClassCastException or a null cast error. The
 * two fields never change, and every side effect lands on the target or on the listener passed in.
 */
package app.input

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Display
import android.view.View
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.ixvalia.app.wallpaper.view.EmptyNavigationView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.FormatHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.Util
import com.google.common.base.Function
import com.google.common.base.Supplier
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.reflect.ReflectionHelper
import com.unity3d.ads.adplayer.AndroidWebViewContainer
import com.unity3d.services.core.webview.WebView
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

/**
 * Only get, onApplyWindowInsets, construct and invoke read kind; getScore, apply,
 * timeUsToTargetTime, commitContent and onDisplayChanged depend solely on the type of target.
 */
class MultiplexAdapter constructor(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : ListenerSet.Event<Any?>, SeekTimestampConverter, Function<Any?, Any?>, ScoreProvider, ObjectConstructor<Any?>, OnApplyWindowInsetsListener,
    Supplier<Any?> {

    /**
     * eventTime is dropped; only target and kind are kept.
     */
    constructor(eventTime: AnalyticsListener.EventTime?, target: Any?, kind: Int) : this(target, kind)

    /**
     * eventTime and timestamp are both discarded and kind is fixed at 2, so invoke takes the
     * branch that only checks the listener's type.
     */
    constructor(eventTime: AnalyticsListener.EventTime?, target: Any?, timestamp: Long) : this(target, 2)

    /**
     * Scores a codec against the Format held in target. The score is 0 when the codec's MIME type
     * matches neither the format's sample MIME type nor its alternative codec MIME type. Otherwise
     * it is 1 if the codec reports support for the format's profile and level in non-strict mode,
     * and 0 if not. For example, a codec whose MIME type equals sampleMimeType but rejects the
     * profile still scores 0.
     */
    override fun getScore(codec: Any?): Int {
        val format = target as Format
        val codecInfo = codec as CodecInfo
        val mimeType = codecInfo.mimeType
        if (mimeType != format.sampleMimeType && mimeType != MediaCodecUtil.getAlternativeCodecMimeType(format)) {
            return 0
        }
        return if (codecInfo.isCodecProfileAndLevelSupported(format, false)) 1 else 0
    }

    override fun apply(item: Any?): Any? {
        // the stage itself is not consulted, it only has to be present
        target as PipelineStage
        // The argument comes back unchanged; a null item throws at this non-null cast.
        return item as PipelineItem
    }

    /**
     * Kinds 18 and 19 hand back target itself, which may be null. Any other kind reads current
     * from a PlayerHolder at call time, so each call sees the holder's latest value.
     */
    override fun get(): Any? = when (kind) {
        18 -> target as SourceHandle?
        19 -> target as PlayerComponent?
        else -> (target as PlayerHolder).current
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat = when (kind) {
        // Kinds 11 and 12 pass the view and insets to a static helper on the target's own class
        // and return whatever that helper returns.
        11 -> AndroidWebViewContainer.b(target as AndroidWebViewContainer, view, insets)
        12 -> WebView.a(target as WebView, view, insets)
        else -> {
            val navigationView = target as EmptyNavigationView
            val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Resizes only when the bottom navigation bar inset is positive and differs from the
            // current height; a zero inset leaves the height as it was. Example: an inset of 126
            // px with height 0 sets the height to 126.
            if (navigationView.layoutParams.height != navigationBars.bottom && navigationBars.bottom > 0) {
                navigationView.layoutParams.height = navigationBars.bottom
                // Editing layoutParams in place does not by itself schedule a new layout pass.
                navigationView.requestLayout()
            }
            // The insets are returned unconsumed, so other handlers still receive them.
            insets
        }
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        val stream = target as FlacStreamMetadata
        // Converts microseconds to a FLAC sample index, clamped to the last sample. Example:
        // 2,500,000 µs at 44,100 Hz gives 110,250, and with totalSamples 100,000 that becomes
        // 99,999. With totalSamples 0 the upper bound is -1, and constrainValue yields 0.
        return Util.constrainValue(timeUs * stream.sampleRate / C.MICROS_PER_SECOND, 0L, stream.totalSamples - 1L)
    }

    override fun construct(): Any? = when (kind) {
        // Kind 9 calls a reflective no-arg constructor, and every checked failure is rethrown
        // unchecked.
        9 -> {
            val constructor = target as Constructor<*>
            try {
                constructor.newInstance()
            } catch (e: InstantiationException) {
                throw RuntimeException(
                    "Failed to invoke constructor '${ReflectionHelper.constructorToString(constructor)}' with no args",
                    e
                )
            } catch (e: InvocationTargetException) {
                // Occurs when the invoked constructor throws an exception.
                throw RuntimeException(
                    "Failed to invoke constructor '${ReflectionHelper.constructorToString(constructor)}' with no args",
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
            // Any other kind allocates an instance of the Class in target without running any
            // constructor, so its fields keep JVM default values.
            UnsafeAllocator.INSTANCE.newInstance(target as Class<*>)
        } catch (e: java.lang.Exception) {
            throw java.lang.RuntimeException(
                "Unable to create instance of $target. Registering an InstanceCreator or a TypeAdapter"
                    + " for this type, or adding a no-args constructor may fix this problem.",
                e
            )
        }
    }

    /**
     * Returns true only when the view consumes all of the content. It returns false when the
     * permission request fails or when any part comes back unhandled.
     */
    fun commitContent(inputContentInfoCompat: InputContentInfoCompat, flags: Int, extras: Bundle?): Boolean {
        val target = target as View
        val sdkInt = Build.VERSION.SDK_INT
        var opts = extras
        // bit 1 asks for a read permission grant on the content URI
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfoCompat.requestPermission()
            } catch (e: Exception) {
                Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed", e
                )
                // If the grant cannot be obtained, nothing is delivered to the view.
                return false
            }
            val inputContentInfoFwk =
                inputContentInfoCompat.unwrap() as Parcelable?
            opts = if (opts == null) {
                Bundle()
            } else {
                Bundle(opts)
            }
            // The framework content-info object travels inside the extras handed to the view along
            // with the content.
            opts.putParcelable(
                "androidx.core.view.extra.INPUT_CONTENT_INFO",
                inputContentInfoFwk
            )
        }
        val clip = ClipData(
            inputContentInfoCompat.description,
            ClipData.Item(inputContentInfoCompat.contentUri)
        )
        // source 2 marks content coming from the input method
        val builder: ContentBuilder
        // From Android 12 (S) onward a builder over the platform content type is used; earlier
        // versions fill a legacy builder's fields directly. Both get the same clip and source.
        if (sdkInt >= Build.VERSION_CODES.S) {
            builder = PlatformContentBuilder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
        } else {
            val legacyBuilder = LegacyContentBuilder()
            builder = legacyBuilder
            legacyBuilder.clip = clip
            legacyBuilder.source = ContentInfoCompat.SOURCE_INPUT_METHOD
        }
        builder.setLinkUri(inputContentInfoCompat.linkUri)
        builder.setExtras(opts)
        // performReceiveContent returns whatever part of the payload was left unhandled, or null
        // when all of it was consumed.
        val result = ViewCompat.performReceiveContent(target, builder.build())
        return result == null
    }

    fun onDisplayChanged(display: Display?) {
        val helper = target as FrameTimingHelper
        if (display != null) {
            // Example: a 60 Hz display gives 1e9/60, truncated to 16,666,666 ns per frame. The
            // offset is 80% of that in integer arithmetic, 13,333,332 ns.
            helper.frameDurationNs = (1.0E9 / display.refreshRate).toLong()
            helper.frameOffsetNs = helper.frameDurationNs * 80L / 100L
            return
        }
        com.google.android.exoplayer2.util.Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
        // both timings become unset
        helper.frameDurationNs = C.TIME_UNSET
        helper.frameOffsetNs = C.TIME_UNSET
    }

    override fun invoke(listener: Any): Unit = when (kind) {
        0 -> {
            val error = target as PlaybackException?
            val metricsListener = listener as MetricsListener
            // A later error overwrites any error still pending, and a null error is stored as
            // well.
            metricsListener.pendingPlayerError = error
        }
        1 -> {
            val decoderCounters = target as DecoderCounters
            val metricsListener = listener as MetricsListener
            // Counts are added rather than assigned, so the counters from each event accumulate on
            // the listener.
            metricsListener.droppedFrames += decoderCounters.droppedBufferCount
            metricsListener.playedFrames += decoderCounters.renderedOutputBufferCount
        }
        2 -> {
            // Only the listener's type is checked; no callback runs.
            listener as AnalyticsListener
            Unit
        }
        // Kinds 20, 21 and 22, and the default branch, all require a TrackOutput listener and
        // forward a value taken from target to it.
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
            // Forwards the metadata output nested in the session's info, not the session itself.
            output.onMetadataOutput(sample.info.metadataOutput)
        }
        else -> {
            val metadata = target as Metadata?
            val output = listener as TrackOutput
            output.onMetadata(metadata)
        }
    }
}
