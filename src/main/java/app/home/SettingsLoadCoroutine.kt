/*
 * Copies every toggleChecked value onto the settings switch or passes it to
 * CheckedStateContinuation; collectLatest drops work for a value once a newer one arrives.
 */
package app.home

import android.content.Context
import app.databinding.SettingPageBinding
import kotlinx.coroutines.flow.collectLatest

internal suspend fun SettingPageFragment.settingsLoad() {
    viewModel.toggleChecked.collectLatest {
        binding.toggleSwitch.isChecked = it
    }
}

internal suspend fun SettingPageFragment.loadSettings(context: Context, binding: SettingPageBinding) =
    viewModel.toggleChecked.collectLatest { CheckedStateContinuation(this, null).invoke(it, null) }
