package app.home;

import continuation.ContinuationHandle;
import core.UnitValue;
import coroutine.SuspendBlock;
import function.BinaryFunction;
import timber.log.Timber;
import support.RuntimeSupport;

/**
 * Keeps the settings switch in step with each emitted boolean.
 */
public final class CheckedStateContinuation extends SuspendBlock implements BinaryFunction {
    public final SettingPageFragment owner;
    public boolean checked;

    public CheckedStateContinuation(SettingPageFragment f, ContinuationHandle c) {
        super(2, c);
        this.owner = f;
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        CheckedStateContinuation checkedStateContinuation = new CheckedStateContinuation(this.owner, continuation);
        // Unboxing throws NullPointerException if a null Boolean is emitted.
        checkedStateContinuation.checked = (Boolean) obj;
        return checkedStateContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Boolean value = (Boolean) obj;
        value.booleanValue();
        CheckedStateContinuation checkedStateContinuation = (CheckedStateContinuation) create(value, (ContinuationHandle) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        checkedStateContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean checked = this.checked;

        // A failed resume result is rethrown before the switch is touched.
        RuntimeSupport.throwOnFailure(obj);
        SettingPageFragment fragment = this.owner;
        fragment.getBinding().toggleSwitch.isChecked();

        Timber.d("");
        // The switch is written only on a mismatch, so a value it already shows changes nothing.
        if (fragment.getBinding().toggleSwitch.isChecked() != checked) {
            fragment.getBinding().toggleSwitch.setChecked(checked);
        }
        return UnitValue.INSTANCE;
    }
}
