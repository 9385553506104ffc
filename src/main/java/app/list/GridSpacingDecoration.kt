/*
 * Gives each grid cell left, right, top and bottom offsets so columns come out equally wide and
 * every gap between cells equals the spacing dimension.
 */
package app.list

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvalia.app.wallpaper.R

/**
 * Puts wallpaper_item_spacing between the cards of a grid; includeEdge also puts it along the
 * outer edges.
 */
class GridSpacingDecoration(context: Context, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {
    private val spacing = context.resources.getDimensionPixelSize(R.dimen.wallpaper_item_spacing)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any layout other than a GridLayoutManager counts as a single column.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        if (includeEdge) {
            // Each column's two shares add up to spacing + spacing/spanCount. With spacing 12 and
            // 3 columns, columns 0, 1 and 2 get left/right 12/4, 8/8 and 4/12, so each inner gap
            // is 12.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // Here the shares add up to spacing − spacing/spanCount. The same numbers give 0/8,
            // 4/4 and 8/0.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
