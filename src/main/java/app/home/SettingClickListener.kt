package app.home

import android.view.View

/**
 * Hands a row click on to the SettingsClickAction of the same index.
 */
internal class SettingClickListener(
    private val host: SettingPageFragment,
    private val index: Int,
) : (View) -> Unit {
    override fun invoke(view: View) = SettingsClickAction(host, index).invoke()
}
