package diff

import androidx.recyclerview.widget.DiffUtil
import com.ixvalia.app.common.data.Wallpaper

/**
 * rebindAll is set for selectable lists: their cards show marks kept outside the items, so a
 * resubmitted card is always rebound.
 */
class WallpaperDiffCallback(private val rebindAll: Boolean) : DiffUtil.ItemCallback<Wallpaper>() {
    override fun areItemsTheSame(oldItem: Wallpaper, newItem: Wallpaper) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Wallpaper, newItem: Wallpaper) = !rebindAll && oldItem == newItem
}
