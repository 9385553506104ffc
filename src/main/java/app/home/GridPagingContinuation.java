package app.home;

import continuation.ContinuationHandle;
import core.UnitValue;
import coroutine.SuspendBlock;
import data.PageInfo;
import function.BinaryFunction;
import logging.AppLog;
import support.RuntimeSupport;

import java.util.ArrayList;

/**
 * Turns a wallpaper total into pager pages sized to the grid's current width.
 */
public final class GridPagingContinuation extends SuspendBlock implements BinaryFunction {
    public final HomeFragment owner;
    public int count;

    public GridPagingContinuation(HomeFragment homeFragment, ContinuationHandle continuation) {
        super(2, continuation);
        this.owner = homeFragment;
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        GridPagingContinuation gridPagingContinuation = new GridPagingContinuation(this.owner, continuation);
        gridPagingContinuation.count = ((Number) obj).intValue();
        return gridPagingContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Number) obj).intValue();
        ContinuationHandle continuation = (ContinuationHandle) obj2;
        GridPagingContinuation gridPagingContinuation = (GridPagingContinuation) create(Integer.valueOf(intValue), continuation);
        UnitValue unit = UnitValue.INSTANCE;
        gridPagingContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int total = this.count;
        RuntimeSupport.throwOnFailure(obj);
        com.bumptech.glide.d_2 logger = AppLog.tree;
        HomeFragment homeFragment = this.owner;
        homeFragment.getViewBinding().wallpaperGrid.getWidth();

        logger.getClass();
        com.bumptech.glide.d_2.u(new Object[0]);
        // A zero total submits nothing, so the pager keeps whatever pages it already had.
        if (total != 0) {
            int itemWidth = homeFragment.getResources().getDimensionPixelSize(2131166028);
            int itemSpacing = homeFragment.getResources().getDimensionPixelSize(2131166026);
            int cols;
            // A grid that has not been laid out yet reports width 0, so 5 columns are assumed.
            if (homeFragment.getViewBinding().wallpaperGrid.getWidth() == 0) {
                cols = 5;
            } else {
                cols = Math.max(1, homeFragment.getViewBinding().wallpaperGrid.getWidth() / (itemWidth + itemSpacing));
            }
            float items = total;
            // one page holds "cols" rows of 198 items each
            int pageCount = (int) (float) Math.ceil(items / (cols * 198));
            int rows = (int) (float) Math.ceil(items / 198);
            ArrayList arrayList = new ArrayList<>();

            for (int page = 0; page < pageCount; page++) {
                // Only the last page is shortened to the rows left over. In the example the pages
                // are (0,4), (4,4) and (8,3).
                int size = page == pageCount - 1 ? rows - page * cols : cols;
                arrayList.add(new PageInfo(page * cols, size, cols, rows));
            }

            logger = AppLog.tree;
            arrayList.toString();
            logger.getClass();
            com.bumptech.glide.d_2.u(new Object[0]);

            homeFragment.getPagerAdapter().submitPages(arrayList);
        }
        return UnitValue.INSTANCE;
    }
}
