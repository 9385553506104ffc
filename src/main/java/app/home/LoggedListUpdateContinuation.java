/*
 * Logs each wallpaper list it receives and then passes it to LoggedListFragment.showWallpapers.
 * invoke casts the value to List, keeps it in a new instance made by create, and runs
 * invokeSuspend at once. Since nothing suspends, the list is shown before invoke returns Unit.
 */
package app.home;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import timber.log.Timber;
import kotlin.ResultKt;

import java.util.List;
import java.util.Objects;

public final class LoggedListUpdateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoggedListFragment owner;
    public Object items;

    public LoggedListUpdateContinuation(LoggedListFragment loggedListFragment, Continuation continuation) {
        super(2, continuation);
        this.owner = loggedListFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        LoggedListUpdateContinuation loggedListUpdateContinuation = new LoggedListUpdateContinuation(this.owner, continuation);
        loggedListUpdateContinuation.items = value;
        return loggedListUpdateContinuation;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // A non-List value throws ClassCastException in this cast before create runs.
        LoggedListUpdateContinuation loggedListUpdateContinuation = (LoggedListUpdateContinuation) create((List) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        loggedListUpdateContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // create stores the list without a type, so it is cast back to List here before use.
        List list = (List) this.items;
        ResultKt.throwOnFailure(result);

        Objects.toString(list);

        Timber.d("");
        this.owner.showWallpapers(list);
        return Unit.INSTANCE;
    }
}
