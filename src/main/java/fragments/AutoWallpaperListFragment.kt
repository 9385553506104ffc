/*
 * Shows wallpapers, each paired with an on/off flag, from the activity-scoped
 * AutoWallpaperChangerViewModel. Every list the view model emits goes to a ListAdapter, which
 * diffs it by wallpaper id. Each row shows the name, a Glide thumbnail and a switch. Flipping a
 * switch calls setWallpaperEnabled, and the row's data changes only when a later list arrives.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.materialswitch.MaterialSwitch
import com.ixvalia.app.common.data.Wallpaper
import com.ixvalia.app.wallpaper.R
import com.ixvalia.app.wallpaper.ui.auto.viewmodel.AutoWallpaperChangerViewModel
import util.WallpaperUrls
import kotlinx.coroutines.launch

/** The favorites, each with a switch that lets the auto changer pick it or not. */
class AutoWallpaperListFragment : Fragment(R.layout.auto_wallpaper_list) {

    /**
     * activityViewModels shares one view model with the hosting activity, so this list and the
     * activity's controls act on the same state.
     */
    private val viewModel: AutoWallpaperChangerViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = Adapter(viewModel)
        view.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        // Collecting in viewLifecycleOwner's scope stops when the view is destroyed; submitList
        // diffs each list off the main thread and then applies it on the main thread.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.wallpapers.collect { adapter.submitList(it) }
        }
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById<ImageView>(R.id.thumbnail)!!
        val name: TextView = view.findViewById<TextView>(R.id.name)!!
        val enabled: MaterialSwitch = view.findViewById<MaterialSwitch>(R.id.enabledSwitch)!!
    }

    private class Adapter(private val viewModel: AutoWallpaperChangerViewModel) :
        ListAdapter<Pair<Wallpaper, Boolean>, Holder>(object : DiffUtil.ItemCallback<Pair<Wallpaper, Boolean>>() {
            override fun areItemsTheSame(old: Pair<Wallpaper, Boolean>, new: Pair<Wallpaper, Boolean>) =
                old.first.id == new.first.id

            /**
             * Pair equality compares the Wallpaper with equals and also the flag, so a flipped
             * flag alone marks the row changed and rebinds it.
             */
            override fun areContentsTheSame(old: Pair<Wallpaper, Boolean>, new: Pair<Wallpaper, Boolean>) = old == new
        }) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.auto_wallpaper_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val (wallpaper, enabled) = getItem(position)
            holder.name.text = wallpaper.name
            Glide.with(holder.thumbnail)
                .load(WallpaperUrls.resolve(wallpaper, holder.itemView.context))
                .into(holder.thumbnail)
            // The listener is cleared first so that binding a recycled row stores nothing.
            holder.enabled.setOnCheckedChangeListener(null)
            holder.enabled.isChecked = enabled
            // The lambda captures this row's wallpaper id, and the listener is set again on every
            // bind, so a recycled holder reports the item it now shows.
            holder.enabled.setOnCheckedChangeListener { _, checked ->
                viewModel.setWallpaperEnabled(wallpaper.id, checked)
            }
        }
    }
}
