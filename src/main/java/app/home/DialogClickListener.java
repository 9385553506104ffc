/*
 * Handles clicks in two dialogs, with the behaviour chosen by the action code given at
 * construction. Codes 0, 1 and 2 set a night mode for the whole app, pass the same mode to the
 * settings view model and dismiss the theme dialog. Every other code treats the click as a sort
 * choice and closes the sort sheet. What target and dialog must be depends on the code, so each
 * listener has to be built with the pair its code expects.
 */
package app.home;

import app.sort.SortFragment;
import app.sort.SortOrder;
import data.SortListener;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    /**
     * For codes 0 to 2, target is a SettingPageFragment and this is an AlertDialog. With any other
     * pairing, the casts in onClick throw ClassCastException.
     */
    public final Object target;
    public final Object dialog;

    public DialogClickListener(int action, Object target, Object dialog) {
        this.action = action;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 -> {
                SettingPageFragment f = (SettingPageFragment) target;
                AlertDialog d = (AlertDialog) dialog;
                // Code 0 follows the system setting, code 1 forces the light theme and code 2
                // forces the dark theme. Each case sets the app-wide mode first and then passes
                // the same constant to setTheme.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                f.getViewModel().setTheme(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                d.dismiss();
            }
            case 1 -> {
                SettingPageFragment f = (SettingPageFragment) target;
                AlertDialog d = (AlertDialog) dialog;
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                f.getViewModel().setTheme(AppCompatDelegate.MODE_NIGHT_NO);
                d.dismiss();
            }
            case 2 -> {
                SettingPageFragment f = (SettingPageFragment) target;
                AlertDialog d = (AlertDialog) dialog;
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                f.getViewModel().setTheme(AppCompatDelegate.MODE_NIGHT_YES);
                d.dismiss();
            }
            // Here target must be a SortOrder and dialog a SortFragment.
            default -> { // sort option picked
                SortOrder sortOption = (SortOrder) target;
                SortFragment f = (SortFragment) dialog;
                // The listener hears only about a real change. Picking the current option skips
                // the callback, but dismiss() still runs.
                if (sortOption != f.getInitialSortBy()) {
                    SortListener l = f.getListener();
                    if (l != null) l.onSortSelected(sortOption);
                }
                f.dismiss();
            }
        }
    }
}
