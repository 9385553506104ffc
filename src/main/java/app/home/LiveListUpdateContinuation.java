/*
 * Passes each wallpaper list it receives to LiveListFragment.showWallpapers. Every call to invoke
 * casts the value to List, makes a new instance that keeps it through create, and runs
 * invokeSuspend straight away. There is no suspension point, so the list reaches the fragment
 * before invoke returns Unit.
 */
package app.home;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

import java.util.List;

public final class LiveListUpdateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LiveListFragment owner;
    public Object items;

    public LiveListUpdateContinuation(LiveListFragment liveListFragment, Continuation continuation) {
        super(2, continuation);
        this.owner = liveListFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        LiveListUpdateContinuation liveListUpdateContinuation = new LiveListUpdateContinuation(this.owner, continuation);
        liveListUpdateContinuation.items = value;
        return liveListUpdateContinuation;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Anything that is not a List fails this cast with ClassCastException, so no instance is
        // built.
        LiveListUpdateContinuation liveListUpdateContinuation = (LiveListUpdateContinuation) create((List) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        liveListUpdateContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        List list = (List) this.items;
        ResultKt.throwOnFailure(result);
        this.owner.showWallpapers(list);
        return Unit.INSTANCE;
    }
}
