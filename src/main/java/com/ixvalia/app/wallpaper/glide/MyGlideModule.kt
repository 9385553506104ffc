package com.ixvalia.app.wallpaper.glide

import request.RequestConfig

import module.ImageLoaderModule

import android.content.Context
import android.os.Build
import android.util.Log

import com.bumptech.glide.d_2
import com.bumptech.glide.f_2

import support.IndexedSupplier

import java.util.HashMap

import cache.CachePolicy

import decode.BitmapDecoder

import format.ColorFormat

import gif.GifDecodeOptions

import loader.UrlLoader

/**
 * Glide configuration
 */
class MyGlideModule : ImageLoaderModule() {

    override fun configure(context: Context, builder: f_2) {
        builder.l = Log.ERROR
        val flag = d_2()
        // The entry keyed by d_2's class is present only on API 29 and above; below that it is
        // removed.
        val enabled = Build.VERSION.SDK_INT >= 29
        @Suppress("UNCHECKED_CAST")
        val experiments = builder.b.value as HashMap<Any, Any>
        if (enabled) {
            experiments.put(d_2::class.java, flag)
        } else {
            experiments.remove(d_2::class.java)
        }

        // Both still images and GIFs prefer RGB_565, which uses 2 bytes per pixel instead of 4 for
        // ARGB_8888. The URL timeout is 60000 ms, or 60 s.
        val options = RequestConfig().diskCache(CachePolicy.DEFAULT)
            .set(BitmapDecoder.FORMAT, ColorFormat.PREFER_RGB_565)
            .set(GifDecodeOptions.FORMAT, ColorFormat.PREFER_RGB_565)
            .set(UrlLoader.TIMEOUT, 60000).lock()
        builder.m = IndexedSupplier(options, 17)
    }
}
