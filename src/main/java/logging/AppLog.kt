package logging

import com.bumptech.glide.d_2

object AppLog {
    @JvmField
    val tree = d_2()

    @JvmField
    val DEFAULT = tree
}

object ManagedApp {
    val log = AppLog.tree
}
