package preview;

import base.BaseWallpaperActivity;
import com.ixvalia.app.wallpaper.R;

import continuation.Resumable;
import coroutine.SuspendLambda;
import functions.ProgressListener;
import lang.UnitValue;
import results.ResultChecks;

/**
 * This takes a Boolean and copies it onto the toggle button's selected state and its like icon.
 */
public final class SelectedStateUpdater extends SuspendLambda implements ProgressListener {
    public boolean selected;
    public final BaseWallpaperActivity host;

    public SelectedStateUpdater(BaseWallpaperActivity fragment, Resumable continuation) {
        super(2, continuation);
        this.host = fragment;
    }

    @Override
    public final Resumable create(Object value, Resumable continuation) {
        SelectedStateUpdater selectedStateUpdater = new SelectedStateUpdater(this.host, continuation);
        selectedStateUpdater.selected = ((Boolean) value).booleanValue();
        return selectedStateUpdater;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // The value must be a Boolean; null or any other type throws on the cast or the unboxing.
        boolean isSelected = ((Boolean) value).booleanValue();
        SelectedStateUpdater selectedStateUpdater = (SelectedStateUpdater) create(Boolean.valueOf(isSelected), (Resumable) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        selectedStateUpdater.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean isSelected = this.selected;
        // This check runs before the button is touched, so if it throws, the button keeps its
        // previous state and icon.
        ResultChecks.throwOnFailure(result);
        int defaultMode = BaseWallpaperActivity.DEFAULT_MODE;
        BaseWallpaperActivity previewFragment = this.host;
        // The selected flag and the drawable are always set together, so a selected button shows
        // the filled icon and an unselected one the outline icon.
        previewFragment.getBinding().toggleButton.setSelected(isSelected);
        if (isSelected) {
            previewFragment.getBinding().toggleButton.setIconResource(R.drawable.wallpaper_ic_like_fill);
        } else {
            previewFragment.getBinding().toggleButton.setIconResource(R.drawable.wallpaper_ic_like);
        }
        return UnitValue.INSTANCE;
    }
}
