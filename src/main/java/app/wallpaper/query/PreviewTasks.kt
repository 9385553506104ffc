package app.wallpaper.query

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import scheduling.BackgroundDispatcher
import scheduling.BackgroundScheduler
import kotlin.coroutines.CoroutineContext

object Schedulers {
    @JvmField
    val BACKGROUND: BackgroundScheduler = BackgroundDispatcher
}

/** kotlinx.coroutines' launch$default, as PreviewActions calls it (mask 2: default start). */
object TaskLauncher {
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(context, block = block)
}
