package ui

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate

interface AppDialog {
    fun dismiss()
}

class MessageDialog(context: Context) : AlertDialog(context, 0), AppDialog

object ModeSettings {
    // -1 follows the system, 1 is light, 2 is dark.
    @JvmStatic
    fun applyMode(mode: Int) = AppCompatDelegate.setDefaultNightMode(mode)
}
