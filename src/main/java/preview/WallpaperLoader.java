/*
 * Coroutine block that takes a Wallpaper and starts a Glide bitmap load of it for the preview
 * activity. invoke wraps each value in a fresh instance through create and runs invokeSuspend
 * immediately. That builds a request from WallpaperUrls.resolve and hands it to a WallpaperTarget
 * of kind 0. On success the target shows the bitmap. On failure it sends a second request to a
 * kind 1 target, which passes the wallpaper back to the activity's loadWallpaper.
 */
package preview;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.ixvalia.app.common.data.Wallpaper;
import com.ixvalia.app.wallpaper.ui.preview.activity.WallpaperPreviewActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import util.WallpaperUrls;
import kotlin.Unit;
import timber.log.Timber;
import kotlin.ResultKt;

public final class WallpaperLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object wallpaper;
    public final WallpaperPreviewActivity activity;

    public WallpaperLoader(WallpaperPreviewActivity wallpaperPreviewActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = wallpaperPreviewActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        WallpaperLoader wallpaperLoader = new WallpaperLoader(this.activity, continuation);
        wallpaperLoader.wallpaper = value;
        return wallpaperLoader;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // A value that is not a Wallpaper throws ClassCastException, while null passes through and
        // is handled in invokeSuspend.
        WallpaperLoader wallpaperLoader = (WallpaperLoader) create((Wallpaper) value, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;
        wallpaperLoader.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The wallpaper is read into a local before throwOnFailure, which throws on a failed
        // result and so prevents the load.
        Wallpaper wallpaper = (Wallpaper) this.wallpaper;
        ResultKt.throwOnFailure(result);
        // A null wallpaper skips the load entirely but still completes with Unit.
        if (wallpaper != null) {
            wallpaper.toString();
            Timber.d("");
            // dontTransform removes any Glide transformation, so the bitmap is delivered as
            // decoded.
            WallpaperPreviewActivity wallpaperPreviewActivity = this.activity;
            // Loads the primary source as a bitmap; WallpaperTarget kind 0 falls back on failure
            RequestBuilder<Bitmap> options = Glide.with(wallpaperPreviewActivity).asBitmap().load(WallpaperUrls.resolve(wallpaper, wallpaperPreviewActivity)).dontTransform();
            options.getClass();
            // DISABLE_ANIMATION is set to true on the options before the request is built;
            // WallpaperTarget builds its fallback request in the same way.
            RequestBuilder<Bitmap> request = options.set(GifOptions.DISABLE_ANIMATION,
                    Boolean.TRUE).priority(Priority.IMMEDIATE);
            // into only starts the request. Its outcome arrives later through the target's
            // callbacks, so this method returns Unit before any bitmap is shown.
            request.into(new WallpaperTarget(wallpaperPreviewActivity, wallpaper, 0));
        }
        return Unit.INSTANCE;
    }
}
