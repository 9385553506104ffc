/*
 * Checks that EmptyNavigationView takes its height from the bottom navigation-bar inset it is
 * dispatched, using insets built by insets().
 */
package app.input

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.ixvalia.app.wallpaper.view.EmptyNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EmptyNavigationViewTest {
    private fun insets(bottom: Int) = WindowInsetsCompat.Builder()
        .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, bottom)).build()

    @Test
    fun takesBottomInsetAsHeight() {
        val view = EmptyNavigationView(RuntimeEnvironment.getApplication())
        // The view starts with a parent and a height of 0, so a height of 48 afterwards can only
        // come from the inset.
        FrameLayout(view.context).addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0))

        ViewCompat.dispatchApplyWindowInsets(view, insets(48))
        assertEquals(48, view.layoutParams.height)
        // A zero inset keeps the last height.
        ViewCompat.dispatchApplyWindowInsets(view, insets(0))
        assertEquals(48, view.layoutParams.height)
    }
}
