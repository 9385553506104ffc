/*
 * Lets the user pick how often the wallpaper changes automatically. A dropdown lists the hour
 * intervals and sends a choice to the view model, whose interval flow writes the current label
 * back into the dropdown. The activity also hosts the list fragment, starts the view model's
 * loading and observing in the lifecycle scope, and attaches the ads repository on each resume.
 */
package com.ixvalia.app.wallpaper.ui.auto.activity

import android.os.Bundle
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.activity.viewModels
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope

import base.BaseActivity

import databinding.AutoWallpaperChangerBinding

import com.ixvalia.app.wallpaper.R
import com.ixvalia.app.wallpaper.ui.auto.viewmodel.AutoWallpaperChangerViewModel

import dagger.hilt.android.AndroidEntryPoint

import fragments.AutoWallpaperListFragment

import kotlinx.coroutines.launch

@AndroidEntryPoint
class AutoWallpaperChangerActivity : BaseActivity() {

    companion object {
        const val INITIAL_VALUE = 0

        /** The intervals offered, in hours. */
        val INTERVALS = intArrayOf(1, 2, 6, 12, 24)
    }

    private val binding: AutoWallpaperChangerBinding by lazy {
        AutoWallpaperChangerBinding.inflate(layoutInflater)
    }

    private val viewModel: AutoWallpaperChangerViewModel by viewModels()

    private val wallpaperAdapter by lazy {
        ArrayAdapter<String>(
            this,
            android.R.layout.simple_expandable_list_item_1
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        binding.dropdown.setAdapter(wallpaperAdapter)
        // Labels are added in INTERVALS order, so a clicked position indexes straight back into
        // INTERVALS; position 2 sets 6 hours.
        wallpaperAdapter.addAll(INTERVALS.map { intervalLabel(it) })
        binding.dropdown.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                viewModel.setInterval(INTERVALS[position])
                binding.dropdown.clearFocus()
            }

        binding.dropdown.setOnDismissListener {
            binding.root.requestFocus()
        }
        binding.sortButton.setOnClickListener {
            binding.dropdown.showDropDown()
        }

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(
                    R.id.autoWallpaperListFragment,
                    AutoWallpaperListFragment(),
                    AutoWallpaperListFragment::class.java.simpleName,
                )
            }
        }

        // Each call gets its own coroutine so that none waits on another; the collect below keeps
        // its coroutine busy for as long as it runs.
        lifecycleScope.launch {
            viewModel.loadWallpaper()
        }
        lifecycleScope.launch {
            viewModel.observeViewModel()
        }
        lifecycleScope.launch {
            // Passing false stops the dropdown from filtering its list by the new text, which
            // would otherwise hide the other intervals.
            viewModel.interval.collect { binding.dropdown.setText(intervalLabel(it), false) }
        }
    }

    /**
     * The hour count picks the plural form and also fills the format argument, so 1 gives the
     * singular wording and 12 the plural.
     */
    private fun intervalLabel(hours: Int) =
        resources.getQuantityString(R.plurals.auto_wallpaper_interval, hours, hours)

    override fun onResume() {
        super.onResume()
        viewModel.adsRepository.attach(this, false)
    }
}
