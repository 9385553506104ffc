/*
 * Coroutine block that mirrors a boolean into the activity's toggle button. It sets the button's
 * selected state and swaps its icon to wallpaper_ic_like_fill for true or wallpaper_ic_like for
 * false. invoke builds a new instance with the flag through create and runs invokeSuspend at once,
 * so the button updates synchronously for each value.
 */
package preview;

import base.BaseWallpaperActivity;
import com.ixvalia.app.wallpaper.R;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

public final class SelectedStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean selected;
    public final BaseWallpaperActivity host;

    public SelectedStateUpdater(BaseWallpaperActivity activity, Continuation continuation) {
        super(2, continuation);
        this.host = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SelectedStateUpdater selectedStateUpdater = new SelectedStateUpdater(this.host, continuation);
        // A non-Boolean value throws ClassCastException, and a null value throws
        // NullPointerException when it is unboxed.
        selectedStateUpdater.selected = ((Boolean) value).booleanValue();
        return selectedStateUpdater;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        boolean isSelected = ((Boolean) value).booleanValue();
        SelectedStateUpdater selectedStateUpdater = (SelectedStateUpdater) create(Boolean.valueOf(isSelected), (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;
        selectedStateUpdater.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean isSelected = this.selected;
        ResultKt.throwOnFailure(result);
        // The selected state is set before the icon. For example, false clears the selection and
        // then shows wallpaper_ic_like.
        host.getBinding().toggleButton.setSelected(isSelected);
        if (isSelected) {
            host.getBinding().toggleButton.setIconResource(R.drawable.wallpaper_ic_like_fill);
        } else {
            host.getBinding().toggleButton.setIconResource(R.drawable.wallpaper_ic_like);
        }
        return Unit.INSTANCE;
    }
}
