package app.base

import androidx.activity.OnBackPressedCallback
import app.home.SelectableWallpaperFragment
import app.home.StateResetAction

/** Back press handler of [owner]; kind 3 leaves its selection. Starts disabled. */
class BackPressedHandler(
    private val owner: SelectableWallpaperFragment,
    private val kind: Int,
) : OnBackPressedCallback(false) {
    override fun handleOnBackPressed() {
        if (kind == 3) StateResetAction(owner, 0).invoke()
    }
}
