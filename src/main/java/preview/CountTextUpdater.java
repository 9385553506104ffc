package preview;

import com.ixvalia.app.wallpaper.R;
import com.ixvalia.app.wallpaper.ui.preview.activity.LiveWallpaperPreviewActivity;

import continuation.Resumable;
import coroutine.SuspendLambda;
import functions.ProgressListener;
import lang.UnitValue;
import results.ResultChecks;

/**
 * This writes a count into the activity's count text using the wallpaper_used_count string.
 */
public final class CountTextUpdater extends SuspendLambda implements ProgressListener {
    public int count;
    public final LiveWallpaperPreviewActivity activity;

    public CountTextUpdater(LiveWallpaperPreviewActivity liveWallpaperPreviewActivity, Resumable continuation) {
        super(2, continuation);
        this.activity = liveWallpaperPreviewActivity;
    }

    @Override
    public final Resumable create(Object value, Resumable continuation) {
        CountTextUpdater countTextUpdater = new CountTextUpdater(this.activity, continuation);
        countTextUpdater.count = ((Number) value).intValue();
        return countTextUpdater;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Any Number is accepted and truncated by intValue: 3.9 becomes 3, and a long outside the
        // int range wraps around.
        int intValue = ((Number) value).intValue();
        CountTextUpdater countTextUpdater = (CountTextUpdater) create(Integer.valueOf(intValue), (Resumable) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        countTextUpdater.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int currentCount = this.count;
        ResultChecks.throwOnFailure(result);
        LiveWallpaperPreviewActivity liveWallpaperPreviewActivity = this.activity;
        // The count is passed as the format argument of wallpaper_used_count; for example, 12
        // fills the string's argument with 12.
        liveWallpaperPreviewActivity.getBinding().countText.setText(liveWallpaperPreviewActivity.getString(R.string.wallpaper_used_count, new Integer(currentCount)));
        return UnitValue.INSTANCE;
    }
}
