package preview;

import continuation.Resumable;
import coroutine.SuspendLambda;
import functions.ProgressListener;
import base.BaseWallpaperActivity;
import state.WallpaperPreviewState;
import lang.UnitValue;
import results.ResultChecks;

/**
 * This forwards each WallpaperPreviewState it receives to the host activity's handleState.
 */
public final class ItemCollector extends SuspendLambda implements ProgressListener {
    public Object value;
    public final BaseWallpaperActivity host;

    public ItemCollector(BaseWallpaperActivity fragment, Resumable continuation) {
        super(2, continuation);
        this.host = fragment;
    }

    @Override
    public final Resumable create(Object value, Resumable continuation) {
        ItemCollector itemCollector = new ItemCollector(this.host, continuation);
        itemCollector.value = value;
        return itemCollector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // A value of another type throws ClassCastException here, while a null value passes
        // through to handleState.
        ItemCollector itemCollector = (ItemCollector) create((WallpaperPreviewState) value, (Resumable) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        itemCollector.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        WallpaperPreviewState item = (WallpaperPreviewState) this.value;
        // This runs before handleState, so if it throws, the state is not handled.
        ResultChecks.throwOnFailure(result);
        this.host.handleState(item);
        return UnitValue.INSTANCE;
    }
}
