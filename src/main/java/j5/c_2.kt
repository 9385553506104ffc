package j5

import javax.inject.Provider

/** A Dagger provider. */
fun interface c_2<T> : Provider<T>
