package app.home

import kotlinx.coroutines.flow.collectLatest

internal suspend fun SettingPageFragment.settingsLoad() {
    // Each emission overwrites the switch state; collectLatest drops a pending update when a newer
    // value arrives.
    viewModel.toggleChecked.collectLatest {
        binding.toggleSwitch.isChecked = it
    }
}
