/*
 * Hosts the main screen. In onCreate it inflates the binding, starts the Unity Ads SDK, wires a
 * bottom navigation bar to a view pager and may show a rating prompt, in that order. The selected
 * navigation index is saved when the activity is recreated and applied again once the UI thread is
 * free. The ads repository comes from MainViewModel and is attached again on every resume. Rating
 * state is kept in the shared preferences of the repository held by the injected RateHolder.
 */
package com.ixvalia.app.wallpaper.ui.home.activity

import android.content.DialogInterface
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.edit
import adapter.MainPagerAdapter
import base.AppCompatActivityBase
import databinding.HomeBinding
import dialog.DialogBuilder
import app.rate.RateHolder
import unity.UnityInitializationListener
import com.ixvalia.app.wallpaper.R
import com.ixvalia.app.wallpaper.ui.home.viewmodel.MainViewModel
import com.unity3d.ads.UnityAds
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint
class MainActivity : AppCompatActivityBase() {
    /**
     * Lazy, so the layout is inflated on first access, which is bindView inside onCreate after
     * super.onCreate.
     */
    val binding: HomeBinding by lazy {
        HomeBinding.inflate(layoutInflater)
    }
    private val viewModel: MainViewModel by viewModels()
    private val pageAdapter: MainPagerAdapter by lazy {
        MainPagerAdapter(this)
    }

    @Inject
    lateinit var rateDialog: RateHolder

    companion object {
        const val defaultIndex = 0
        private const val KEY_INDEX = "bottom_navigation_index"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindView()
        setupInformation()
        setupBottomNavigation(savedInstanceState)
        setupRateDialog()

    }

    override fun onResume() {
        super.onResume()
        viewModel.adsRepository.attach(this, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in setupBottomNavigation to select the same page after the activity is
        // recreated.
        outState.putInt(KEY_INDEX, binding.navigation.menu.selectedIndex)
    }

    private fun bindView() {
        setContentView(binding.root)
    }

    private fun setupBottomNavigation(savedInstanceState: Bundle?) {
        with(binding.pager){
            // Keeps up to five pages on each side of the current one alive, so switching tabs does
            // not recreate them.
            offscreenPageLimit = 5
            adapter = pageAdapter
            // Swiping is off, so the pager moves only through the navigation listener set below.
            isUserInputEnabled = false
        }
        if (savedInstanceState != null) {
            val current = savedInstanceState.getInt(KEY_INDEX)
            // Posted to the UI thread queue, so it runs after onCreate returns, when the listener
            // below has already been assigned.
            binding.navigation.post {
                binding.navigation.setSelectedIndex(current, true)
            }
        }
        // Passing false switches pages without a scroll animation.
        binding.navigation.listener = { index -> binding.pager.setCurrentItem(index, false) }
    }

    private fun setupInformation() {
        val unityAds = viewModel.adsRepository.unityAds
        try {
            // The state is set before calling initialize; the false argument turns off Unity test
            // mode.
            unityAds.state = unityAds.initializingState
            UnityAds.initialize(unityAds.context, unityAds.gameId, false, UnityInitializationListener(unityAds))
        } catch (e: Exception) {
            Timber.e(e.toString())
        }
    }

    // Asks for a rating once the app was launched 3 times or 2 days have passed, unless the user opted out.
    private fun setupRateDialog() {
        val repository = rateDialog.dataRepository
        // -1 marks a first run; the current time is then stored and used as the start of the
        // two-day window.
        var launchTime = repository.getSharedPreferences().getLong("launch_time", -1L)
        if (launchTime == -1L) {
            val now = System.currentTimeMillis()
            repository.getSharedPreferences().edit {
                putLong("launch_time", now)
            }
            launchTime = System.currentTimeMillis()
        }
        val launchCount = repository.getSharedPreferences().getInt("launch_count", 0)
        val optOut = repository.getSharedPreferences().getBoolean("opt_out", false)
        Timber.d("rate dialog check")
        if (!optOut) {
            repository.getSharedPreferences().edit {
                // The count is read before it is incremented, so the first launch sees 0. The
                // prompt can appear from the fourth launch, which reads 3, or once 172800000 ms
                // (48 × 3600 × 1000, two days) have passed.
                putInt("launch_count", launchCount + 1)
            }
            if (launchCount < 3 && System.currentTimeMillis() - launchTime < 172800000L) {
                Timber.d("rate dialog postponed")
            } else {
                val now = System.currentTimeMillis()
                // Only the time is restarted here; launch_count keeps growing.
                repository.getSharedPreferences().edit {
                    putLong("launch_time", now)
                }
                val builder = DialogBuilder(rateDialog.activity)
                val params = builder.params
                val context = params.context
                params.title = context.getText(R.string.rate_title)
                params.message = context.getText(R.string.rate_message)
                // The dialog is built as not cancelable, leaving its three buttons as the way out:
                // store, remind later or opt out.
                params.cancelable = false
                builder.setPositiveButton(DialogInterface.OnClickListener { _, _ -> rateDialog.openStore() })
                params.neutralButtonText = context.getText(R.string.rate_remind_later)
                params.neutralButtonListener = DialogInterface.OnClickListener { _, _ -> rateDialog.remindLater() }
                builder.setNegativeButton(DialogInterface.OnClickListener { _, _ -> rateDialog.optOut() })
                builder.create().show()
            }
        }
    }
}
