package app.home;

import continuation.ContinuationHandle;
import core.UnitValue;
import coroutine.SuspendBlock;
import function.BinaryFunction;
import support.RuntimeSupport;

import java.util.List;

/**
 * Receives each emitted wallpaper list and hands it to the home fragment.
 */
public final class ListUpdateContinuation extends SuspendBlock implements BinaryFunction {
    public final HomeFragment owner;
    public Object items;

    public ListUpdateContinuation(HomeFragment homeFragment, ContinuationHandle continuation) {
        super(2, continuation);
        this.owner = homeFragment;
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        ListUpdateContinuation listUpdateContinuation = new ListUpdateContinuation(this.owner, continuation);
        listUpdateContinuation.items = obj;
        return listUpdateContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance is built through create for every value, so items never carries over
        // from an earlier emission.
        ListUpdateContinuation listUpdateContinuation = (ListUpdateContinuation) create((List) obj, (ContinuationHandle) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        listUpdateContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List list = (List) this.items;
        // A failed resume result is rethrown here, before the list reaches the fragment.
        RuntimeSupport.throwOnFailure(obj);
        this.owner.showWallpapers(list);
        return UnitValue.INSTANCE;
    }
}
