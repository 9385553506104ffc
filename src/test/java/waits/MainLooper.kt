package waits

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until [value] gives a result: background work (queries, downloads, clicks that write)
 * lands there. Fails after 30 s, so a loaded machine has time but a broken job still ends.
 */
fun <T : Any> await(what: String, value: () -> T?): T {
    val end = System.nanoTime() + 30_000_000_000L
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        if (System.nanoTime() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(10)
    }
}

fun waitFor(what: String, condition: () -> Boolean) {
    await(what) { condition().takeIf { it } }
}
