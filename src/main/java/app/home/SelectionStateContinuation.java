/*
 * Reacts to each SelectionState that a selectable wallpaper fragment receives by moving the screen
 * into or out of selection mode. NONE changes nothing. SELECTED registers the back handler, hides
 * the bottom navigation, shows the selection toolbar and updates the selected count. Any other
 * state undoes those steps and starts a reset coroutine on the selection view model.
 * EmbeddedWallpaperFragment instances skip the back-handler and toolbar steps, and both branches
 * end by rebinding every adapter row.
 */
package app.home;

import app.base.BackPressedHandler;
import app.wallpaper.home.FavoriteViewModelBase;
import app.wallpaper.home.SelectionResetEmitter;
import app.wallpaper.list.WallpaperAdapter;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import data.SelectionState;
import kotlin.jvm.functions.Function2;
import timber.log.Timber;
import picker.EmbeddedWallpaperFragment;
import kotlin.ResultKt;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.Objects;

public final class SelectionStateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SelectableWallpaperFragment owner;
    public Object state;

    public SelectionStateContinuation(SelectableWallpaperFragment selectableWallpaperFragment, Continuation continuation) {
        super(2, continuation);
        this.owner = selectableWallpaperFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SelectionStateContinuation selectionStateContinuation = new SelectionStateContinuation(this.owner, continuation);
        selectionStateContinuation.state = value;
        return selectionStateContinuation;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        SelectionStateContinuation selectionStateContinuation = (SelectionStateContinuation) create((SelectionState) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        selectionStateContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SelectionState state = (SelectionState) this.state;
        ResultKt.throwOnFailure(result);
        Objects.toString(state);

        Timber.d("");
        // NONE returns before the adapter is touched, so the final rebind is skipped as well.
        if (state != SelectionState.NONE) {
            SelectableWallpaperFragment selectableWallpaperFragment = this.owner;
            WallpaperAdapter wallpaperAdapter = selectableWallpaperFragment.getAdapter();
            BackPressedHandler backHandler = selectableWallpaperFragment.backHandler;
            if (state == SelectionState.SELECTED) {
                // Embedded fragments never register backHandler here, and the matching check in
                // the other branch means they never remove it either.
                if (!(selectableWallpaperFragment instanceof EmbeddedWallpaperFragment)) {
                    ComponentActivity activity = selectableWallpaperFragment.getActivity();
                    // With no activity or no dispatcher the handler is not registered, but the
                    // rest of the branch still runs.
                    if (activity != null) {
                        OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
                        if (dispatcher != null) {
                            LifecycleOwner lifecycle = selectableWallpaperFragment.getViewLifecycleOwnerLiveData().getValue();
                            // It is null when the fragment has no view, so registering then throws
                            // instead of binding backHandler to nothing.
                            if (lifecycle == null)
                                throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner for " + selectableWallpaperFragment + " when getView() is null i.e., before onCreateView() or after onDestroyView()");
                            // Binding the callback to the view's lifecycle lets the dispatcher
                            // drop it once that lifecycle is destroyed, so the callback does not
                            // outlive the view.
                            dispatcher.addCallback(lifecycle, backHandler);
                        }
                    }
                }

                View view = selectableWallpaperFragment.getBottomNavigation();
                if (view != null)
                    view.setVisibility(View.GONE);
                if (!(selectableWallpaperFragment instanceof EmbeddedWallpaperFragment))
                    selectableWallpaperFragment.getViewBinding().selectionToolbar.setVisibility(View.VISIBLE);
                selectableWallpaperFragment.updateSelectedCount();
            } else {
                if (!(selectableWallpaperFragment instanceof EmbeddedWallpaperFragment)) {
                    // This removes the handler registered by the SELECTED branch, so back presses
                    // no longer reach it.
                    backHandler.remove();
                }

                View view = selectableWallpaperFragment.getBottomNavigation();
                if (view != null)
                    view.setVisibility(View.VISIBLE);
                if (!(selectableWallpaperFragment instanceof EmbeddedWallpaperFragment)) {
                    selectableWallpaperFragment.getViewBinding().selectionToolbar.setVisibility(View.GONE);
                }
                FavoriteViewModelBase selectionViewModel = selectableWallpaperFragment.getSelectionViewModel();
                selectionViewModel.getClass();
                // The reset runs on Dispatchers.Default inside viewModelScope, so it is cancelled
                // if the view model is cleared and it does not block this call. The rows below may
                // rebind before the reset has finished.
                BuildersKt.launch(ViewModelKt.getViewModelScope(selectionViewModel), Dispatchers.getDefault(), CoroutineStart.DEFAULT,
                        (scope, continuation) -> new SelectionResetEmitter(selectionViewModel).invoke(continuation));
            }
            int itemCount = wallpaperAdapter.getItemCount();
            // Every row is marked changed so each one rebinds in the new selection mode. With 0
            // items the range is empty.
            wallpaperAdapter.notifyItemRangeChanged(0, itemCount);
        }
        return Unit.INSTANCE;
    }
}
