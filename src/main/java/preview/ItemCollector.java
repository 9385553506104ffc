package preview;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import base.BaseWallpaperActivity;
import state.WallpaperPreviewState;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * This forwards each WallpaperPreviewState it receives to the host activity's handleState.
 */
public final class ItemCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final BaseWallpaperActivity host;

    public ItemCollector(BaseWallpaperActivity activity, Continuation continuation) {
        super(2, continuation);
        this.host = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ItemCollector itemCollector = new ItemCollector(this.host, continuation);
        itemCollector.value = value;
        return itemCollector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // A value of another type throws ClassCastException here, while a null value passes
        // through to handleState.
        ItemCollector itemCollector = (ItemCollector) create((WallpaperPreviewState) value, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;
        itemCollector.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        WallpaperPreviewState item = (WallpaperPreviewState) this.value;
        // This runs before handleState, so if it throws, the state is not handled.
        ResultKt.throwOnFailure(result);
        this.host.handleState(item);
        return Unit.INSTANCE;
    }
}
