/*
 * Coroutine block that takes an integer and writes it into the live wallpaper preview's count
 * text, formatted through the wallpaper_used_count string resource. invoke copies the number into
 * a fresh instance through create and then calls invokeSuspend directly with Unit, so each value
 * updates the text synchronously on the calling thread.
 */
package preview;

import com.ixvalia.app.wallpaper.R;
import com.ixvalia.app.wallpaper.ui.preview.activity.LiveWallpaperPreviewActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

public final class CountTextUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public int count;
    public final LiveWallpaperPreviewActivity activity;

    public CountTextUpdater(LiveWallpaperPreviewActivity liveWallpaperPreviewActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = liveWallpaperPreviewActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        CountTextUpdater countTextUpdater = new CountTextUpdater(this.activity, continuation);
        // A value that is not a Number throws ClassCastException, and a fractional number is
        // truncated by intValue, so 3.7 is stored as 3.
        countTextUpdater.count = ((Number) value).intValue();
        return countTextUpdater;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        int intValue = ((Number) value).intValue();
        CountTextUpdater countTextUpdater = (CountTextUpdater) create(Integer.valueOf(intValue), (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;
        countTextUpdater.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // count is read before throwOnFailure, but the text is set only when the result is not a
        // failure.
        int currentCount = this.count;
        ResultKt.throwOnFailure(result);
        LiveWallpaperPreviewActivity liveWallpaperPreviewActivity = this.activity;
        liveWallpaperPreviewActivity.getBinding().countText.setText(liveWallpaperPreviewActivity.getString(R.string.wallpaper_used_count, new Integer(currentCount)));
        return Unit.INSTANCE;
    }
}
