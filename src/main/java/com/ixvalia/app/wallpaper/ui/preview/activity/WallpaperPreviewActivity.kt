/*
 * Shows a still wallpaper in a zoomable subsampling image view and applies the region the user has
 * framed. After the view is laid out, setupView passes each wallpaper the view model emits to
 * WallpaperLoader. The companion's static bridges expose loadWallpaper and showBitmap, which fetch
 * the full-size image with Glide and hand it to the view. Tapping the image opens
 * SetWallpaperBottomSheet with this activity as listener. saveCroppedWallpaper sends the visible
 * source rectangle and the view size to the view model. handleState maps download and set states
 * to toasts and loading-indicator changes, then defers to the base class.
 */
package com.ixvalia.app.wallpaper.ui.preview.activity

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import base.BaseWallpaperActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.ixvalia.app.R
import com.ixvalia.app.common.data.Wallpaper
import com.ixvalia.app.wallpaper.ui.preview.viewmodel.WallpaperPreviewViewModel
import dagger.hilt.android.AndroidEntryPoint
import util.WallpaperUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import preview.ItemCollector
import preview.WallpaperLoader
import sheet.SetWallpaperBottomSheet
import state.DownloadFinish
import state.Loading
import state.Progress
import state.WallpaperPreviewState
import state.WallpaperSet
import timber.log.Timber
import util.DeviceUtils

@AndroidEntryPoint
class WallpaperPreviewActivity : BaseWallpaperActivity() {

    override val viewModel: WallpaperPreviewViewModel by viewModels()

    override fun setupView() {
        super.setupView()
        binding.run {
            imageView.isVisible = true
            // Zoom can reach 16x. CENTER_CROP as the minimum scale keeps the image filling the
            // view at its smallest zoom, so the visible area is always a crop of the source.
            imageView.maxScale = 16f
            imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
            imageView.setOnClickListener { showInfoDialog() }
        }

        // Each wallpaper emission starts a new load, once the image view has a size for showBitmap.
        binding.imageView.doOnLayout {
            lifecycleScope.launch {
                viewModel.wallpaper.collect {
                    showLoading()
                    WallpaperLoader(this@WallpaperPreviewActivity, null)(it, null)
                }
            }
        }
        lifecycleScope.launch {
            // A new ItemCollector is built for each page state and invoked with it and null.
            viewModel.pageState.collect { ItemCollector(this@WallpaperPreviewActivity, null)(it, null) }
        }
    }

    override fun showInfoDialog() {
        // The home-wallpaper option is offered only when findRestriction returns null.
        val supportHomeWallpaperOption = DeviceUtils.findRestriction(this) == null
        val sheet = SetWallpaperBottomSheet()
        sheet.listener = this
        sheet.arguments = Bundle().apply {
            putBoolean("support_home_wallpaper_option", supportHomeWallpaperOption)
        }
        val fragmentManager = supportFragmentManager
        // Returns early if a sheet with this tag is already attached, so repeated taps don't stack
        // sheets. showNow attaches the sheet at once, so the next tap's lookup finds it.
        if (fragmentManager.findFragmentByTag("t2.b") != null) return
        sheet.showNow(fragmentManager, "t2.b")
    }

    override fun handleState(state: WallpaperPreviewState) {
        Timber.d("handleState: $state")
        when (state) {
            is Progress -> {
                Toast.makeText(
                    this,
                    getString(R.string.downloading_wallpaper, state.p),
                    Toast.LENGTH_SHORT
                ).show()
            }
            is DownloadFinish -> {
                Toast.makeText(this, getString(R.string.wallpaper_downloaded), Toast.LENGTH_SHORT).show()
                hideLoading()
            }
            is WallpaperSet -> {
                Toast.makeText(this, getString(R.string.wallpaper_set), Toast.LENGTH_SHORT).show()
                hideLoading()
            }
            is Loading -> {
                // This only shows the indicator. It is hidden by DownloadFinish, WallpaperSet or a
                // finished bitmap load.
                showLoading()
            }
            else -> {
            }
        }
        super.handleState(state)
    }

    fun saveCroppedWallpaper(flag: Int) {
        Timber.d("saveCroppedWallpaper")
        val rect = Rect()
        // visibleFileRect fills rect in source-image coordinates. For a 4000 px wide image zoomed
        // so half its width shows, the rect spans 2000 px horizontally.
        binding.imageView.visibleFileRect(rect)

        val viewModel = viewModel
        // The view's rect and size are read here on the main thread, so the Default-dispatcher
        // coroutine touches no views.
        val fileRect = RectF(rect)
        val width = binding.imageView.width
        val height = binding.imageView.height
        viewModel.viewModelScope.launch(Dispatchers.Default) {
            viewModel.applyWallpaper(fileRect, width, height, flag)
        }
        // Ads are attached as soon as the apply is started, without waiting for its result.
        this.viewModel.adsRepository.attach(this, true)
    }

    private fun loadWallpaper(wallpaper: Wallpaper) {

        Timber.d("loadWallpaper: $wallpaper")

        showLoading()

        // SIZE_ORIGINAL and dontTransform make Glide deliver the full-resolution bitmap unscaled
        // and uncropped, leaving zoom and crop to the image view. IMMEDIATE puts this load ahead
        // of lower-priority requests.
        Glide.with(this)
            .asBitmap()
            .load(GlideUrl(WallpaperUrls.resolve(wallpaper, this)))
            .dontTransform()
            .dontAnimate()
            .priority(Priority.IMMEDIATE)
            .into(
                object : CustomTarget<Bitmap>(
                    Target.SIZE_ORIGINAL,
                    Target.SIZE_ORIGINAL
                ) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                    ) {

                        // hideLoading runs even when showBitmap returns early, so a rejected
                        // bitmap still clears the indicator.
                        showBitmap(resource)
                        hideLoading()
                    }

                    // Only logs. The image view keeps its own reference to the bitmap it was
                    // given.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        Timber.d("onLoadCleared")
                    }
                }
            )
    }

    private fun showBitmap(bitmap: Bitmap) {

        Timber.d("recycled : ${bitmap.isRecycled}, mutable : ${bitmap.isMutable}")
        Timber.d("bitmap size : ${bitmap.width}x${bitmap.height}")
        Timber.d(
            "view : ${binding.imageView.width}x${binding.imageView.height}, " +
                "visibility : ${binding.imageView.visibility}, alpha : ${binding.imageView.alpha}"
        )
        // A bitmap with zero width or height, or a view not yet laid out, is logged and skipped.
        // This is why setupView waits for doOnLayout before starting loads.
        if (bitmap.width == 0 || bitmap.height == 0) {
            Timber.e("bitmap is empty")
            return
        }
        if (binding.imageView.width == 0 || binding.imageView.height == 0) {
            Timber.e("image view is not laid out")
            return
        }

        try {
            // cachedBitmap tells the view not to recycle the bitmap when it is done with it. Any
            // exception from setImage is logged, and the view keeps its previous image.
            binding.imageView.setImage(ImageSource.cachedBitmap(bitmap))
        } catch (e: Exception) {
            Timber.e("$e")
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0

        // The Java targets in package preview call these.
        @JvmStatic
        fun showBitmap(activity: WallpaperPreviewActivity, bitmap: Bitmap) = activity.showBitmap(bitmap)

        @JvmStatic
        fun loadWallpaper(activity: WallpaperPreviewActivity, wallpaper: Wallpaper) = activity.loadWallpaper(wallpaper)
    }
}
