/*
 * Receives a bitmap from a Glide request and passes it to WallpaperPreviewActivity.showBitmap,
 * then hides the activity's loading state. Clearing the load does nothing, so nothing is undone
 * when Glide clears the request.
 */
package preview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixvalia.app.wallpaper.ui.preview.activity.WallpaperPreviewActivity;

import timber.log.Timber;

public final class BitmapTarget extends CustomTarget<Bitmap> {
    public final WallpaperPreviewActivity activity;

    public BitmapTarget(WallpaperPreviewActivity wallpaperPreviewActivity) {
        this.activity = wallpaperPreviewActivity;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        Timber.d("");
        WallpaperPreviewActivity wallpaperPreviewActivity = this.activity;
        WallpaperPreviewActivity.showBitmap(wallpaperPreviewActivity, bitmap);
        // hideLoading runs only after showBitmap returns, so the loading indicator stays up until
        // the bitmap has been handed over.
        wallpaperPreviewActivity.hideLoading();
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
