/*
 * Glide target with two roles chosen by kind: kind 0 serves the first load of a wallpaper and kind
 * 1 serves a retry. On success, kind 0 shows the bitmap and hides loading, while kind 1 shows the
 * bitmap and then calls loadWallpaper. On failure, kind 0 builds a second request the same way and
 * attaches a kind 1 target, while kind 1 calls loadWallpaper. A chain started by a kind 0 target
 * therefore makes at most one further request from this class.
 */
package preview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixvalia.app.common.data.Wallpaper;
import com.ixvalia.app.wallpaper.ui.preview.activity.WallpaperPreviewActivity;

import util.WallpaperUrls;
import timber.log.Timber;

import java.util.Objects;

public final class WallpaperTarget extends CustomTarget<Bitmap> {
    /**
     * Only 0 is treated specially; any other value behaves as kind 1, the value used for the
     * retry.
     */
    public final int kind;
    public final WallpaperPreviewActivity activity;
    public final Wallpaper wallpaper;

    public WallpaperTarget(WallpaperPreviewActivity wallpaperPreviewActivity, Wallpaper wallpaper, int kind) {
        this.kind = kind;
        this.activity = wallpaperPreviewActivity;
        this.wallpaper = wallpaper;
    }

    private final void onPrimaryCleared(Drawable drawable) {}

    private final void onFallbackCleared(Drawable drawable) {}

    @Override
    public final void onLoadFailed(Drawable drawable) {
        WallpaperPreviewActivity wallpaperPreviewActivity = this.activity;
        Wallpaper wallpaper = this.wallpaper;
        // Kind 0 retries with the fallback source; any other kind hands the wallpaper back to the activity
        switch (kind) {
            case 0:
                Timber.d("");
                Objects.toString(wallpaper);
                Timber.d("");
                RequestBuilder<Bitmap> options = Glide.with(wallpaperPreviewActivity).asBitmap().load(WallpaperUrls.resolve(wallpaper, wallpaperPreviewActivity)).dontTransform();
                options.getClass();
                RequestBuilder<Bitmap> request = options.set(GifOptions.DISABLE_ANIMATION,
                        Boolean.TRUE).priority(Priority.IMMEDIATE);
                // The retry target is kind 1, so a second failure takes the default branch instead
                // of retrying again, which limits the chain to one retry.
                request.into(new WallpaperTarget(wallpaperPreviewActivity, wallpaper, 1));
                return;
            default:
                WallpaperUrls.resolve(wallpaper, wallpaperPreviewActivity);
                Timber.d("");
                // A failure after the retry hands the wallpaper to the activity's loadWallpaper
                // without showing any bitmap from this target.
                WallpaperPreviewActivity.loadWallpaper(wallpaperPreviewActivity, wallpaper);
                return;
        }
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        switch (kind) {
            case 0:
                Timber.d("");
                WallpaperPreviewActivity wallpaperPreviewActivity = this.activity;
                WallpaperPreviewActivity.showBitmap(wallpaperPreviewActivity, bitmap);
                wallpaperPreviewActivity.hideLoading();
                return;
            default:
                WallpaperPreviewActivity previewActivity = this.activity;
                WallpaperPreviewActivity.showBitmap(previewActivity, bitmap);
                // After a successful retry the bitmap is shown and loadWallpaper is still called,
                // whereas kind 0 hides loading instead.
                WallpaperPreviewActivity.loadWallpaper(previewActivity, this.wallpaper);
                return;
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
