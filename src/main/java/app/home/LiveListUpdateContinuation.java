package app.home;

import continuation.ContinuationHandle;
import core.UnitValue;
import coroutine.SuspendBlock;
import function.BinaryFunction;
import support.RuntimeSupport;

import java.util.List;

/**
 * Receives each emitted wallpaper list and hands it to the live list fragment.
 */
public final class LiveListUpdateContinuation extends SuspendBlock implements BinaryFunction {
    public final LiveListFragment owner;
    public Object items;

    public LiveListUpdateContinuation(LiveListFragment liveListFragment, ContinuationHandle continuation) {
        super(2, continuation);
        this.owner = liveListFragment;
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        LiveListUpdateContinuation liveListUpdateContinuation = new LiveListUpdateContinuation(this.owner, continuation);
        liveListUpdateContinuation.items = obj;
        return liveListUpdateContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance is built through create for every value, so items never carries over
        // between emissions.
        LiveListUpdateContinuation liveListUpdateContinuation = (LiveListUpdateContinuation) create((List) obj, (ContinuationHandle) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        liveListUpdateContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List list = (List) this.items;
        // A failed resume result is rethrown here, so a failed load never reaches showWallpapers.
        RuntimeSupport.throwOnFailure(obj);
        this.owner.showWallpapers(list);
        return UnitValue.INSTANCE;
    }
}
