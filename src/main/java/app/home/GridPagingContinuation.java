/*
 * Turns an item count into a list of pages for the home fragment's pager. invokeSuspend works out
 * how many grid columns fit the grid's width, groups rows of 198 items into pages of that many
 * rows, and submits the PageInfo list to the pager adapter. invoke makes a fresh instance for each
 * count and runs it at once without suspending.
 */
package app.home;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.ixvalia.app.wallpaper.R;
import data.PageInfo;
import kotlin.jvm.functions.Function2;
import timber.log.Timber;
import kotlin.ResultKt;

import java.util.ArrayList;

public final class GridPagingContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeFragment owner;
    public int count;

    public GridPagingContinuation(HomeFragment homeFragment, Continuation continuation) {
        super(2, continuation);
        this.owner = homeFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        GridPagingContinuation gridPagingContinuation = new GridPagingContinuation(this.owner, continuation);
        gridPagingContinuation.count = ((Number) value).intValue();
        return gridPagingContinuation;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        int intValue = ((Number) value).intValue();
        GridPagingContinuation gridPagingContinuation = (GridPagingContinuation) create(Integer.valueOf(intValue), (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        gridPagingContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int total = this.count;
        ResultKt.throwOnFailure(result);
        HomeFragment homeFragment = this.owner;
        homeFragment.getViewBinding().wallpaperGrid.getWidth();

        Timber.d("");
        // A count of 0 submits nothing, so the pager keeps whatever pages it already had.
        if (total != 0) {
            int itemWidth = homeFragment.getResources().getDimensionPixelSize(R.dimen.wallpaper_item_width);
            int itemSpacing = homeFragment.getResources().getDimensionPixelSize(R.dimen.wallpaper_item_spacing);
            int cols;
            // Before layout the grid's width is 0, and 5 columns are used. Otherwise integer
            // division gives the number of columns that fit, and max(1, ...) keeps one column when
            // the grid is narrower than one item plus its spacing.
            if (homeFragment.getViewBinding().wallpaperGrid.getWidth() == 0) {
                cols = 5;
            } else {
                cols = Math.max(1, homeFragment.getViewBinding().wallpaperGrid.getWidth() / (itemWidth + itemSpacing));
            }
            float items = total;
            // one page holds "cols" rows of 198 items each
            int pageCount = (int) (float) Math.ceil(items / (cols * 198));
            // Example: 500 items and 2 columns give pageCount = ceil(500 / 396) = 2 and rows =
            // ceil(500 / 198) = 3.
            int rows = (int) (float) Math.ceil(items / 198);
            ArrayList pages = new ArrayList<>();

            for (int page = 0; page < pageCount; page++) {
                // Every page except the last takes cols rows, and the last takes what remains.
                // With rows 3 and cols 2, page 0 gets 2 rows and page 1 gets 3 - 2 = 1.
                int size = page == pageCount - 1 ? rows - page * cols : cols;
                pages.add(new PageInfo(page * cols, size, cols, rows));
            }

            pages.toString();
            Timber.d("");

            homeFragment.getPagerAdapter().submitPages(pages);
        }
        return Unit.INSTANCE;
    }
}
