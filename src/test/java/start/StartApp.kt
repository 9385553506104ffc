package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The app's start under Robolectric (its host), run by tools/start.sh rather than by the test suite:
 * MainApplication, then the activity named by -Dstart.activity (MainActivity by default) with the extras in
 * -Dstart.extras ("key=value,..."; whole numbers are Longs), runs the main looper while the content
 * server answers, and writes a PNG of each window to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val name = System.getProperty("start.activity")?.takeIf { it.isNotBlank() }
            ?: "com.ixvalia.app.wallpaper.ui.home.activity.MainActivity"
        val intent = Intent(RuntimeEnvironment.getApplication(), Class.forName(name))
        System.getProperty("start.extras").orEmpty().split(',').filter { '=' in it }.forEach {
            val (key, value) = it.split('=', limit = 2)
            value.toLongOrNull()?.let { number -> intent.putExtra(key, number) } ?: intent.putExtra(key, value)
        }
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(250)
        }
        val out = File("target/screens").apply { mkdirs() }
        val activity = controller.get()
        // A first draw starts the images' cross-fades, which finish before the saved draw.
        activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(maxOf(it.width, 1), maxOf(it.height, 1), Bitmap.Config.ARGB_8888))) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        save(activity.window.decorView, File(out, "${activity.javaClass.simpleName}.png"))
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEachIndexed { i, dialog ->
            dialog.window?.decorView?.let { save(it, File(out, "${activity.javaClass.simpleName}-dialog$i.png")) }
        }
    }

    private fun save(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.path}")
    }
}
