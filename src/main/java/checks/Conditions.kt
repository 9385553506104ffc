package checks

import android.content.Context

object Conditions {
    /** Hilt's FragmentGetContextFix is on unless disabled: getContext() stays null once detached. */
    @JvmStatic
    fun allowsNullContext(context: Context?): Boolean = false

    @JvmStatic
    fun checkState(condition: Boolean, message: String) = check(condition) { message }
}
