package log

import timber.log.Timber

object logger {
    fun debug(message: String) = Timber.d(message)

    fun error(message: String) = Timber.e(message)
}
