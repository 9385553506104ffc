/*
 * Copies a boolean value onto the settings page's toggle switch. invoke makes a fresh instance
 * that holds the value through create, then runs invokeSuspend at once, and invokeSuspend writes
 * the switch only when its state differs. Nothing here suspends, so the switch is updated and Unit
 * is returned before invoke returns.
 */
package app.home;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import timber.log.Timber;
import kotlin.ResultKt;

public final class CheckedStateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingPageFragment owner;
    public boolean checked;

    public CheckedStateContinuation(SettingPageFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.owner = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        CheckedStateContinuation checkedStateContinuation = new CheckedStateContinuation(this.owner, continuation);
        // Unboxing the cast Boolean throws NullPointerException when the value is null, so callers
        // must pass a non-null Boolean.
        checkedStateContinuation.checked = (Boolean) value;
        return checkedStateContinuation;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        Boolean checked = (Boolean) value;
        checked.booleanValue();
        CheckedStateContinuation checkedStateContinuation = (CheckedStateContinuation) create(checked, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        checkedStateContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean checked = this.checked;

        ResultKt.throwOnFailure(result);
        SettingPageFragment fragment = this.owner;
        fragment.getBinding().toggleSwitch.isChecked();

        Timber.d("");
        // The switch is written only on a mismatch, so a value equal to its current state changes
        // nothing: true arriving while the switch is already on leaves it as it is.
        if (fragment.getBinding().toggleSwitch.isChecked() != checked) {
            fragment.getBinding().toggleSwitch.setChecked(checked);
        }
        return Unit.INSTANCE;
    }
}
