/*
 * A RecyclerView ListAdapter that binds Wallpaper items into inflated card views and diffs them
 * with WallpaperDiffCallback. Selection state comes from a map the caller owns and shares with
 * this adapter. An empty map hides all selection UI, and any entry puts every card into selection
 * mode. The card's tag holds the last bound wallpaper id, so rebinding the same item skips a fresh
 * Glide thumbnail load.
 */
package app.wallpaper.list

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter

import app.home.BaseWallpaperFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.ixvalia.app.R
import com.ixvalia.app.common.data.Wallpaper

import app.input.WallpaperCardBinding

import util.WallpaperUrls

import viewholder.WallpaperLoadListener
import viewholder.WallpaperLongClickListener
import viewholder.WallpaperViewHolder

import diff.WallpaperDiffCallback

import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * itemSelected is read on every bind. Changes a caller makes to it only show after the affected
 * items are rebound.
 */
class WallpaperAdapter(
    private val listener: BaseWallpaperFragment?,
    private val itemSelected: HashMap<Long, Boolean>,
    isSelectable: Boolean,
) : ListAdapter<Wallpaper, WallpaperViewHolder>(WallpaperDiffCallback(isSelectable)) {
    /**
     * The view is the clicked card. The position is read when the click happens, and the wallpaper
     * is the one captured at bind time.
     */
    var onItemClick: (View, Int, Wallpaper) -> Unit = { _, _, _ -> }
    var onItemLongClick: (View, Int, Wallpaper) -> Unit = { _, _, _ -> }
    var scrollToTopOnSubmit = false

    override fun onBindViewHolder(holder: WallpaperViewHolder, position: Int) {
        val item: Wallpaper? = currentList[position]
        val isSelectionEmpty: Boolean = itemSelected.isEmpty()
        // An id with no entry in the map counts as not selected.
        val isSelected: Boolean = item?.let { itemSelected[it.id] } ?: false

        if (item == null) return

        // bindingAdapterPosition is read inside the listener so it reflects any moves made after
        // this bind.
        holder.itemView.setOnClickListener { onItemClick(it, holder.bindingAdapterPosition, item) }
        holder.itemView.setOnLongClickListener(
            WallpaperLongClickListener(holder, item),
        )

        // Reload the thumbnail only when the card shows another wallpaper
        if (holder.itemView.tag != item.id) {
            // The thumbnail's own tag is cleared and the spinner shown before the request starts.
            // WallpaperLoadListener receives the holder and item for when the load finishes.
            with(holder.binding.thumbnail) {
                tag = null
                holder.binding.loading.isVisible = true

                Glide.with(this)
                    .asBitmap()
                    .load(WallpaperUrls.resolve(item, holder.itemView.context))
                    .placeholder(ColorDrawable(holder.itemView.context.getColor(R.color.md_theme_surface)))
                    .transition(BitmapTransitionOptions.withCrossFade(4))
                    .priority(Priority.HIGH)
                    .listener(WallpaperLoadListener(holder, item))
                    .into(holder.binding.thumbnail)
            }
        }

        // Emptiness counts entries, so an id mapped to false still turns on selection mode for
        // every card.
        if (isSelectionEmpty) {
            holder.binding.selectedIcon.isVisible = false
            holder.binding.thumbnail.foreground = null
        } else {
            holder.binding.selectedIcon.isVisible = true
            holder.binding.thumbnail.foreground =
                ColorDrawable(holder.itemView.context.getColor(R.color.md_theme_primaryContainer))

            if (isSelected) {
                holder.binding.selectedIcon.setImageResource(R.drawable.check_circle_24)
            } else {
                holder.binding.selectedIcon.setImageResource(R.drawable.circle_24)
            }
        }

        // For 125000 ms this gives 2 minutes and 125 % 60 = 5 seconds, shown as "02:05". Minutes
        // are not wrapped, so 3700000 ms shows "61:40". Locale.US keeps the digits the same on any
        // device locale.
        if (item.duration > 0L) {
            holder.binding.durationContainer.isVisible = true
            holder.binding.durationText.text = String.format(
                Locale.US,
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(item.duration),
                TimeUnit.MILLISECONDS.toSeconds(item.duration) % 60,
            )
        } else {
            holder.binding.durationContainer.isVisible = false
        }

        // The tag is set last so the next bind of the same id skips the thumbnail reload above.
        holder.itemView.tag = item.id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.wallpaper_card, parent, false)
        return WallpaperViewHolder(
            listener,
            WallpaperCardBinding.bind(view),
        )
    }
}
