package app.home;

import checks.Conditions;
import injection.ComponentHolder;
import support.RuntimeSupport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.W_2;

/**
 * Supplies the Hilt context wrapper and component for LiveListFragment. this must be a
 * LiveListFragment or the casts below fail.
 */
public abstract class HiltFragmentBase extends SelectableWallpaperFragment implements ComponentHolder {
    public dagger.hilt.android.internal.managers.i componentContext;
    public volatile dagger.hilt.android.internal.managers.g_2 componentManager;
    public final Object lock = new Object();
    public boolean contextReady;
    public boolean injected = false;

    /**
     * The wrapper is built once. contextReady is recorded only at that moment, from the base
     * context.
     */
    public final void ensureHiltInjected() {
        if (componentContext == null) {
            Context context = super.g();
            componentContext = new dagger.hilt.android.internal.managers.i(context, this);
            contextReady = Conditions.allowsNullContext(super.g());
        }
    }

    @Override
    public final Object component() {
        // Double-checked locking: componentManager is volatile, so a thread that skips the lock
        // still sees a fully built manager.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) componentManager = new dagger.hilt.android.internal.managers.g_2(this);
            }
        }
        return componentManager.a();
    }

    @Override
    public final Context g() {
        // Returns null only when the base has no context and contextReady is false. Otherwise the
        // wrapper is created if needed and returned.
        if (super.g() == null && !contextReady) return null;
        ensureHiltInjected();
        return componentContext;
    }

    @Override
    public final W_2 getDefaultViewModelProviderFactory() {
        return RuntimeSupport.wrapViewModelFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void r(Activity activity) {
        P_3 = true;
        dagger.hilt.android.internal.managers.i contextWrapper = this.componentContext;
        // Attaching again to a different activity fails this check.
        Conditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.g_2.c(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureHiltInjected();

        // Both r and s reach this step, and the injected flag keeps it to one run.
        if (!injected) {
            injected = true;
            LiveListFragmentInjector injector = (LiveListFragmentInjector) component();
            LiveListFragment liveListFragment = (LiveListFragment) this;

            injector.getClass();
        }
    }

    @Override
    public final void s(Context context) {
        super.s(context);
        ensureHiltInjected();

        if (!injected) {
            injected = true;
            LiveListFragmentInjector injector = (LiveListFragmentInjector) component();
            LiveListFragment liveListFragment = (LiveListFragment) this;

            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater y(Bundle arguments) {
        LayoutInflater inflater = super.y(arguments);
        // Inflation goes through a clone bound to a wrapper around the inflater, not through the
        // original inflater.
        return inflater.cloneInContext(new dagger.hilt.android.internal.managers.i(inflater, this));
    }
}
