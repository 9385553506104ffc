/*
 * Supplies one of three values for a wallpaper fragment, picked by kind. Kind 0 builds a
 * WallpaperAdapter from the fragment's selection map and its selectable flag, kind 1 reads the
 * has_app_bar argument, and any other kind looks up the bottom navigation view in the host
 * activity. Each call to invoke works the value out again from the fragment's current state.
 */
package app.home;

import android.app.Activity;
import android.os.BaseBundle;

import app.wallpaper.list.WallpaperAdapter;
import com.ixvalia.app.wallpaper.R;
import kotlin.jvm.functions.Function0;

public final class FragmentValueSupplier implements Function0 {
    public final int kind;
    public final BaseWallpaperFragment owner;

    public FragmentValueSupplier(BaseWallpaperFragment wallpaperFragment, int kind) {
        this.kind = kind;
        this.owner = wallpaperFragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                BaseWallpaperFragment fragment = owner;
                // getSelectedItems is cast to HashMap, so any other map type throws
                // ClassCastException here.
                return new WallpaperAdapter(fragment, (java.util.HashMap) fragment.getSelectedItems(), fragment.isSelectable());
            }
            case 1: {
                // This gives false when the fragment has no arguments bundle or when the bundle
                // lacks the key.
                BaseBundle args = owner.getArguments();
                if (args != null)
                    return args.getBoolean("has_app_bar", false);
                else return false;
            }
            default: {
                Activity activity = owner.getActivity();
                // If getActivity() gives no activity, this returns null instead of a view.
                if (activity != null)
                    return activity.findViewById(R.id.bottomNavigation);
                return null;
            }
        }
    }
}
