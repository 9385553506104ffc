/*
 * Passes each wallpaper list it receives to HomeFragment.showWallpapers. invoke casts the value to
 * List, makes a fresh instance holding it through create and runs invokeSuspend at once. Nothing
 * suspends, so the list is shown before invoke returns Unit.
 */
package app.home;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

import java.util.List;

public final class ListUpdateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeFragment owner;
    public Object items;

    public ListUpdateContinuation(HomeFragment homeFragment, Continuation continuation) {
        super(2, continuation);
        this.owner = homeFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ListUpdateContinuation listUpdateContinuation = new ListUpdateContinuation(this.owner, continuation);
        listUpdateContinuation.items = value;
        return listUpdateContinuation;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // A value that is not a List throws ClassCastException here, before any instance is
        // created.
        ListUpdateContinuation listUpdateContinuation = (ListUpdateContinuation) create((List) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        listUpdateContinuation.invokeSuspend(unit);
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
