package app.home;

import continuation.ContinuationHandle;
import core.UnitValue;
import coroutine.SuspendBlock;
import function.BinaryFunction;
import timber.log.Timber;
import support.RuntimeSupport;

import java.util.List;
import java.util.Objects;

/**
 * Logs each emitted list and then hands it to the fragment.
 */
public final class LoggedListUpdateContinuation extends SuspendBlock implements BinaryFunction {
    public final LoggedListFragment owner;
    public Object items;

    public LoggedListUpdateContinuation(LoggedListFragment loggedListFragment, ContinuationHandle c) {
        super(2, c);
        this.owner = loggedListFragment;
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        LoggedListUpdateContinuation loggedListUpdateContinuation = new LoggedListUpdateContinuation(this.owner, continuation);
        loggedListUpdateContinuation.items = obj;
        return loggedListUpdateContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoggedListUpdateContinuation loggedListUpdateContinuation = (LoggedListUpdateContinuation) create((List) obj, (ContinuationHandle) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        loggedListUpdateContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List list = (List) this.items;
        // A failed resume result is rethrown before logging or display.
        RuntimeSupport.throwOnFailure(obj);

        // Objects.toString accepts a null list and gives "null", so this line cannot throw.
        Objects.toString(list);

        Timber.d("");
        this.owner.showWallpapers(list);
        return UnitValue.INSTANCE;
    }
}
