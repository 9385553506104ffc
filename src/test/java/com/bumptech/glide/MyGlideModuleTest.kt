/*
 * Checks the default options Glide ends up with for the application, read back from the
 * GlideContext that Glide.get builds. The expected options are error-only logging, RGB_565
 * decoding for both bitmaps and GIFs, a 60000 ms HTTP timeout and automatic disk caching. The
 * ImageDecoder experiment is expected exactly on API 29 and above.
 */
package com.bumptech.glide

import android.os.Build
import android.util.Log
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.gif.GifOptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyGlideModuleTest {
    @Test
    fun glideUsesTheModulesOptions() {
        val context = Glide.get(RuntimeEnvironment.getApplication()).glideContext
        assertEquals(Log.ERROR, context.logLevel)
        val options = context.defaultRequestOptions
        assertEquals(DecodeFormat.PREFER_RGB_565, options.options.get(Downsampler.DECODE_FORMAT))
        assertEquals(DecodeFormat.PREFER_RGB_565, options.options.get(GifOptions.DECODE_FORMAT))
        assertEquals(60000, options.options.get(HttpGlideUrlLoader.TIMEOUT))
        assertEquals(DiskCacheStrategy.AUTOMATIC, options.diskCacheStrategy)
        // The expected value follows the SDK level Robolectric runs, so the test holds under any
        // configured SDK.
        assertEquals(
            Build.VERSION.SDK_INT >= 29,
            context.experiments.isEnabled(GlideBuilder.EnableImageDecoderForBitmaps::class.java)
        )
    }
}
