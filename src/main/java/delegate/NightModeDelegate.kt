package delegate

import androidx.appcompat.app.AppCompatDelegate

object NightModeDelegate {
    /** -1 follows the system, 1 is light, 2 is dark (AppCompatDelegate's MODE_NIGHT_* values). */
    @JvmStatic
    fun applyNightMode(mode: Int) = AppCompatDelegate.setDefaultNightMode(mode)
}
