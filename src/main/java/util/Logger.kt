package util

import timber.log.Timber

object Logger {
    @JvmStatic
    fun warn(tag: String, message: String) = Timber.tag(tag).w(message)
}
