/*
 * Sets Glide's app-wide defaults when Glide starts up: error-only logging, the platform
 * ImageDecoder for bitmaps on API 29 and later, and one locked set of default request options.
 */
package com.ixvalia.app.wallpaper.glide

import com.bumptech.glide.request.RequestOptions

import com.bumptech.glide.module.AppGlideModule

import android.content.Context
import android.os.Build
import android.util.Log

import com.bumptech.glide.GlideBuilder

import com.bumptech.glide.load.engine.DiskCacheStrategy

import com.bumptech.glide.load.resource.bitmap.Downsampler

import com.bumptech.glide.load.DecodeFormat

import com.bumptech.glide.load.resource.gif.GifOptions

import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader

/**
 * Glide configuration
 */
class MyGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.ERROR)
        // Glide's EnableImageDecoderForBitmaps experiment is on only on API 29 and above; below
        // that it is removed.
        val enabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        builder.setImageDecoderEnabledForBitmaps(enabled)

        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory for still images
        // and GIF frames but dropping alpha; the HTTP timeout is 60000 ms, one minute, and lock()
        // keeps these shared defaults from being changed in place.
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)
            .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)
            .set(HttpGlideUrlLoader.TIMEOUT, 60000).lock()
        builder.setDefaultRequestOptions(options)
    }
}
