/*
 * Handles taps on the home screen's controls by action code. Codes 0 and 1 both open the sort
 * dialog, code 2 moves the pager to the next index, and any other code moves it back one. Moves go
 * through HomeFragment.updateDisplay and are skipped while the pager adapter has no pages.
 */
package app.home;

import app.wallpaper.list.WallpaperListAdapter;
import data.PageInfo;

import android.view.View;

public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final HomeFragment owner;

    public NavigationClickListener(HomeFragment homeFragment, int action) {
        this.action = action;
        this.owner = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 -> {
                SortDialogCoroutineKt.launchSortDialog(owner);
            }
            case 1 -> {
                SortDialogCoroutineKt.launchSortDialog(owner);
            }
            case 2 -> { // next
                HomeFragment fragment = owner;
                if (fragment.getPagerAdapter().getItemCount() != 0) {
                    WallpaperListAdapter pagerAdapter = fragment.getPagerAdapter();
                    PageInfo firstPage;
                    if (pagerAdapter.getItemCount() == 0) {
                        firstPage = null;
                    } else {
                        firstPage = (PageInfo) pagerAdapter.getCurrentList().get(0);
                    }

                    if (firstPage != null) {
                        int nextIndex = fragment.getPagerAdapter().currentIndex + 1;
                        // The upper bound comes from totalRows on the first page. For example,
                        // totalRows 6 with currentIndex 5 gives nextIndex 6, which is not below 6,
                        // so the pager does not move.
                        if (firstPage.totalRows > nextIndex) {
                            fragment.updateDisplay(nextIndex);
                        }
                    }
                }
            }
            default -> { // previous
                HomeFragment fragment = owner;
                if (fragment.getPagerAdapter().getItemCount() != 0) {
                    int previousIndex = fragment.getPagerAdapter().currentIndex - 1;
                    // At index 0, previousIndex is -1 and the tap is ignored.
                    if (previousIndex >= 0) {
                        fragment.updateDisplay(previousIndex);
                    }
                }
            }
        }
    }
}
