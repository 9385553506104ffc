package preview;

import continuation.Resumable;
import coroutine.SuspendLambda;
import functions.ProgressListener;
import items.ItemState;
import lang.UnitValue;
import results.ResultChecks;

/**
 * This forwards each ItemState it receives to the host fragment's showItem.
 */
public final class ItemCollector extends SuspendLambda implements ProgressListener {
    public Object value;
    public final PreviewFragment host;

    public ItemCollector(PreviewFragment fragment, Resumable continuation) {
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
        // through to showItem.
        ItemCollector itemCollector = (ItemCollector) create((ItemState) value, (Resumable) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        itemCollector.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ItemState item = (ItemState) this.value;
        // This runs before showItem, so if it throws, the item is not shown.
        ResultChecks.throwOnFailure(result);
        this.host.showItem(item);
        return UnitValue.INSTANCE;
    }
}
