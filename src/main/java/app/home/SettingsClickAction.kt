/*
 * Runs one settings-page action when invoked, chosen by actionId: 0 flips and saves the switch, 1
 * opens AutoWallpaperChangerActivity, 2 shows the theme picker, 3 and 5 open store pages, 4 shares
 * the app, 6 opens the privacy link, and any other id shows the about dialog. Every branch works
 * on the host fragment through apply, so binding, viewModel, activity and context are the
 * fragment's. Branches that need a context do nothing when the fragment is detached, while a
 * missing view in a dialog layout throws.
 */
package app.home

import android.app.ActivityOptions
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.ixvalia.app.wallpaper.R
import com.ixvalia.app.wallpaper.ui.auto.activity.AutoWallpaperChangerActivity
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal class SettingsClickAction(
    private val host: SettingPageFragment,
    private val actionId: Int,
) : () -> Unit {
    override fun invoke() {
        host.apply {
            when (actionId) {
                0 -> {
                    // Toggling before reading isChecked means the saved value is the state after
                    // the click; saving runs on IO in the view model's scope, so it is not cut
                    // short with the view.
                    binding.toggleSwitch.toggle()
                    val model = viewModel
                    val checked = binding.toggleSwitch.isChecked
                    model.viewModelScope.launch(Dispatchers.IO) { model.save(checked) }
                }

                1 -> {
                    activity?.let { currentActivity ->
                        val startApp = Intent(currentActivity, AutoWallpaperChangerActivity::class.java)
                        // The bundle makes the new activity use the given open enter and exit
                        // animations.
                        val options = ActivityOptions
                            .makeCustomAnimation(requireContext(), R.anim.activity_open_enter, R.anim.activity_open_exit)
                            .toBundle()
                        startActivity(startApp, options)
                    }
                }

                2 -> {
                    val layout = layoutInflater.inflate(R.layout.dialog_theme, null, false)
                    // Remembers which child was looked up last so a missing one can be reported
                    var missingId = R.id.theme_dark
                    // Each lookup runs only if the previous one succeeded; the first null skips to
                    // the throw below, with missingId naming that view.
                    val darkDefault = ViewBindings.findChildViewById(layout, R.id.theme_dark) as MaterialTextView?
                    if (darkDefault != null) {
                        missingId = R.id.theme_light
                        val lightDefault = ViewBindings.findChildViewById(layout, R.id.theme_light) as MaterialTextView?
                        if (lightDefault != null) {
                            missingId = R.id.theme_system
                            val systemDefault = ViewBindings.findChildViewById(layout, R.id.theme_system) as MaterialTextView?
                            if (systemDefault != null) {
                                val root = layout as LinearLayoutCompat
                                // If the fragment has lost its activity, invoke returns here and
                                // no dialog is shown.
                                val context = activity ?: return

                                // A missing key yields -1, so the system option is bolded by
                                // default; 1 bolds light, 2 bolds dark, and any other stored value
                                // bolds none.
                                when (viewModel.dataRepository.getSharedPreferences().getInt("theme", -1)) {
                                    -1 -> systemDefault.setTypeface(systemDefault.typeface, Typeface.BOLD)
                                    1 -> lightDefault.setTypeface(lightDefault.typeface, Typeface.BOLD)
                                    2 -> darkDefault.setTypeface(darkDefault.typeface, Typeface.BOLD)
                                }

                                val dialogBuilder = AlertDialog.Builder(context)
                                val alertDialog: Dialog = dialogBuilder.setView(root)
                                    .create()
                                alertDialog.show()
                                // The listeners are set after show; each one gets the dialog and
                                // an option number: 1 for light, 2 for dark, 0 for system.
                                lightDefault.setOnClickListener(DialogClickListener(1, this, alertDialog))
                                darkDefault.setOnClickListener(DialogClickListener(2, this, alertDialog))
                                systemDefault.setOnClickListener(DialogClickListener(0, this, alertDialog))
                                return
                            }
                        }
                    }
                    // Reached only when a lookup failed; for example, with theme_dark and
                    // theme_light present but theme_system absent, the message names theme_system.
                    val resourceName = layout.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }

                3 -> {
                    context?.let { ctx ->
                        val storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
                        Intent(Intent.ACTION_VIEW, storeUri).apply {
                            // Limiting the intent to the store package means a device without that
                            // package throws ActivityNotFoundException, which becomes a short
                            // toast; any other failure is caught here and does not propagate.
                            `package` = "com.android.vending"
                            try {
                                ctx.startActivity(this)
                            } catch (notFound: ActivityNotFoundException) {
                                Toast.makeText(ctx, ctx.getString(R.string.playstore_not_available), Toast.LENGTH_SHORT).show()
                            } catch (error: Exception) {
                                error.toString()
                                Timber.e("")
                            }
                        }
                    }
                }

                4 -> {
                    context?.let { ctx ->
                        try {
                            // A chooser lets the user pick the target app; the text is
                            // share_app_content followed by a space and the store link.
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.type = "text/plain"
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.app_name))
                            shareIntent.putExtra(
                                Intent.EXTRA_TEXT,
                                ctx.getString(R.string.share_app_content) + " https://play.google.com/store/apps/details?id=com.example.app",
                            )
                            ctx.startActivity(Intent.createChooser(shareIntent, ctx.getString(R.string.share_app)))
                        } catch (error: Exception) {
                            error.toString()
                            Timber.e("")
                        }
                    }
                }

                5 -> {
                    // Same handling as the store page above, but the URL ends with the
                    // developer_name string.
                    context?.let { ctx ->
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=" + ctx.getString(R.string.developer_name)),
                        ).apply {
                            `package` = "com.android.vending"
                            try {
                                ctx.startActivity(this)
                            } catch (notFound: ActivityNotFoundException) {
                                Toast.makeText(ctx, ctx.getString(R.string.playstore_not_available), Toast.LENGTH_SHORT).show()
                            } catch (error: Exception) {
                                error.toString()
                                Timber.e("")
                            }
                        }
                    }
                }

                6 -> {
                    context?.let { ctx ->
                        try {
                            // No package is set, so any app that can view the privacy_link URI may
                            // handle it; the activity is started through the fragment rather than
                            // ctx.
                            Intent().apply {
                                action = Intent.ACTION_VIEW
                                data = Uri.parse(ctx.getString(R.string.privacy_link))
                            }.also { startActivity(it, null) }
                        } catch (error: Exception) {
                            error.toString()
                            Timber.e("")
                        }
                    }
                }

                else -> {
                    val context = activity ?: return

                    context.let {
                        val dialogBuilder = AlertDialog.Builder(it)
                        val layout = layoutInflater.inflate(R.layout.dialog_about, null, false)
                        // The about layout must contain tv_version; without it, a
                        // NullPointerException names the missing id.
                        val versionTextView: TextView = ViewBindings.findChildViewById(layout, R.id.tv_version) as MaterialTextView?
                            ?: throw NullPointerException(
                                "Missing required view with ID: " + layout.resources.getResourceName(R.id.tv_version)
                            )
                        val root = layout as LinearLayoutCompat
                        // about_version is formatted with a fixed version literal rather than a
                        // value read at runtime.
                        versionTextView.text = resources.getString(
                            R.string.about_version,
                            "1.1.0",
                        )
                        dialogBuilder.setView(root)
                        dialogBuilder.create().show()
                    }
                }
            }
        }
    }
}
