/*
 * Holds a wallpaper card's binding and the listeners attached to each card in a RecyclerView grid.
 * A long press goes to the owning WallpaperAdapter together with the holder's position at the
 * moment of the press. Glide's thumbnail load results hide the card's spinner, and a successful
 * load also tags the thumbnail view with the wallpaper id.
 */
package viewholder

import android.graphics.Bitmap
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.home.BaseWallpaperFragment
import app.input.WallpaperCardBinding
import app.wallpaper.list.WallpaperAdapter
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixvalia.app.common.data.Wallpaper

class WallpaperViewHolder(
    val listener: BaseWallpaperFragment?,
    val binding: WallpaperCardBinding,
) : RecyclerView.ViewHolder(binding.root)

class WallpaperLongClickListener(
    private val holder: WallpaperViewHolder,
    private val wallpaper: Wallpaper,
) : View.OnLongClickListener {
    /**
     * The position is read at press time rather than bind time, so it stays right after items
     * move. Outside a WallpaperAdapter nothing is forwarded, but the press is still consumed by
     * returning true.
     */
    override fun onLongClick(v: View): Boolean {
        (holder.bindingAdapter as? WallpaperAdapter)?.run { onItemLongClick(v, holder.bindingAdapterPosition, wallpaper) }
        return true
    }
}

/** Hides the card's spinner once its thumbnail loaded or failed, and tags the image with the id. */
class WallpaperLoadListener(
    private val holder: WallpaperViewHolder,
    private val wallpaper: Wallpaper,
) : RequestListener<Bitmap> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        holder.binding.loading.isVisible = false
        // Returning false lets Glide carry on with the target's own failure handling, such as an
        // error drawable.
        return false
    }

    override fun onResourceReady(
        resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean,
    ): Boolean {
        holder.binding.loading.isVisible = false
        holder.binding.thumbnail.tag = wallpaper.id
        // Returning false also lets Glide hand the bitmap to the target as usual.
        return false
    }
}
