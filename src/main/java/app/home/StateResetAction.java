package app.home;

import core.UnitValue;
import data.SelectionState;
import function.ResultSupplier;

/**
 * kind 0 resets selection to UNSELECTED; every other kind refreshes content and then clears
 * backHandler.
 */
public final class StateResetAction implements ResultSupplier {
    public final int kind;
    public final SelectableWallpaperFragment owner;

    public StateResetAction(SelectableWallpaperFragment galleryFragment, int kind) {
        this.kind = kind;
        this.owner = galleryFragment;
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
        return UnitValue.INSTANCE;
    }
}
