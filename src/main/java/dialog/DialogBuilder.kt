/*
 * Builds Material alert dialogs from a plain holder of their settings. A caller fills
 * DialogParams, directly or through the two button setters, which take their labels from string
 * resources. create then copies every field into a new MaterialAlertDialogBuilder. Settings
 * changed after create leave the dialog already returned as it is.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixvalia.app.wallpaper.R

/**
 * Every field starts null except cancelable, which defaults to true; a button whose text stays
 * null is left out of the dialog.
 */
class DialogParams(val context: Context) {
    var title: CharSequence? = null
    var message: CharSequence? = null
    var cancelable = true
    var positiveButtonText: CharSequence? = null
    var positiveButtonListener: DialogInterface.OnClickListener? = null
    var neutralButtonText: CharSequence? = null
    var neutralButtonListener: DialogInterface.OnClickListener? = null
    var negativeButtonText: CharSequence? = null
    var negativeButtonListener: DialogInterface.OnClickListener? = null
}

/**
 * The rate dialog's builder, standing in for MaterialAlertDialogBuilder, whose AlertParams the
 * caller fills directly (they are private there): the positive button rates, the negative one
 * opts out.
 */
class DialogBuilder(context: Context) {
    val params = DialogParams(context)

    /**
     * Returns this builder so calls can chain; calling it again replaces the earlier listener.
     */
    fun setPositiveButton(listener: DialogInterface.OnClickListener) = apply {
        params.positiveButtonText = params.context.getText(R.string.rate_now)
        params.positiveButtonListener = listener
    }

    fun setNegativeButton(listener: DialogInterface.OnClickListener) = apply {
        params.negativeButtonText = params.context.getText(R.string.rate_never)
        params.negativeButtonListener = listener
    }

    /**
     * The neutral button has no setter here; it only appears when a caller sets
     * params.neutralButtonText itself.
     */
    fun create(): AlertDialog = MaterialAlertDialogBuilder(params.context)
        .setTitle(params.title)
        .setMessage(params.message)
        .setCancelable(params.cancelable)
        .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
        .setNeutralButton(params.neutralButtonText, params.neutralButtonListener)
        .setNegativeButton(params.negativeButtonText, params.negativeButtonListener)
        .create()
}
