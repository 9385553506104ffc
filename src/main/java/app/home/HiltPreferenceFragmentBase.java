/*
 * Adds Hilt support directly to a plain Fragment for SettingPageFragment. A
 * FragmentComponentManager wrapper over the base context is built once and is what getContext and
 * cloned layout inflaters use. A HostComponentManager is made lazily, and on the first attach its
 * component is cast to SettingPageFragmentInjector. Because both onAttach overloads check and set
 * the same injected flag, this happens once per instance.
 */
package app.home;

import app.di.FragmentGetContextFixFlag;
import app.di.HostComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import support.RuntimeSupport;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltPreferenceFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContext;
    /**
     * volatile plus the locked re-check in generatedComponent make sure one fully built manager is
     * created and that every reader sees it.
     */
    public volatile HostComponentManager componentManager;
    public final Object lock = new Object();
    public boolean contextReady;
    public boolean injected = false;

    public final void ensureHiltInjected() {
        if (componentContext == null) {
            Context context = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(context, this);
            contextReady = FragmentGetContextFixFlag.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) componentManager = new HostComponentManager(this);
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // This returns null if the base context is missing and contextReady is false. With
        // contextReady true, the wrapper built during an earlier attach is still returned.
        if (super.getContext() == null && !contextReady) return null;
        ensureHiltInjected();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return RuntimeSupport.wrapViewModelFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // The check rejects a second attach to a different activity than the one behind the
        // existing wrapper, throwing IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureHiltInjected();

        // Both onAttach methods reach this step, and the injected flag keeps it to one run.
        if (!injected) {
            injected = true;
            // This instance must be a SettingPageFragment and the component a
            // SettingPageFragmentInjector. If either is not, the first attach throws
            // ClassCastException.
            SettingPageFragmentInjector injector = (SettingPageFragmentInjector) generatedComponent();
            SettingPageFragment settingPageFragment = (SettingPageFragment) this;

            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureHiltInjected();

        if (!injected) {
            injected = true;
            SettingPageFragmentInjector injector = (SettingPageFragmentInjector) generatedComponent();
            SettingPageFragment settingPageFragment = (SettingPageFragment) this;

            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle arguments) {
        LayoutInflater inflater = super.onGetLayoutInflater(arguments);
        // The clone gets a wrapper bound to this fragment, so any view inflated through it sees
        // that context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
