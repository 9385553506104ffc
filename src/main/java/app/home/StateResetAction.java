/*
 * Runs one of two selection actions for a fragment, picked by kind. Kind 0 sets the view model's
 * state to UNSELECTED; any other kind refreshes the content and then disables backHandler.
 */
package app.home;

import kotlin.Unit;
import data.SelectionState;
import kotlin.jvm.functions.Function0;

public final class StateResetAction implements Function0 {
    public final int kind;
    public final SelectableWallpaperFragment owner;

    public StateResetAction(SelectableWallpaperFragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 -> owner.getSelectionViewModel().setSelectionState(SelectionState.UNSELECTED);
            default -> {
                SelectableWallpaperFragment fragment = owner;
                fragment.refreshContent();
                fragment.backHandler.setEnabled(false);
            }
        }
        return Unit.INSTANCE;
    }
}
