/*
 * Holds the preview screen's views. Most of them arrive through the constructor, already found by
 * the caller. controls and countText are looked up under root while the object is built, so a
 * layout without those ids makes construction throw. @JvmField lets Java read the fields directly.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.airbnb.lottie.LottieAnimationView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.ixvalia.app.wallpaper.R

/** View binding of layout wallpaper_fragment_preview, built by PreviewActions case 0. */
class PreviewBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val actionNext: MaterialButton,
    @JvmField val actionPrevious: MaterialButton,
    @JvmField val actionWallpaper: MaterialButton,
    /** id imageHq */
    @JvmField val imageView: SubsamplingScaleImageView,
    @JvmField val imgNormal: FrameLayout,
    @JvmField val loadingAnimation: LottieAnimationView,
    @JvmField val placeHolder: MaterialTextView,
    /** id player */
    @JvmField val playerView: PlayerView,
    @JvmField val swipeTitle: MaterialButton,
    /** id toggleFavorite */
    @JvmField val toggleButton: MaterialButton,
) {
    /**
     * These initializers run after the constructor properties are set, which root needs;
     * requireViewById searches the whole subtree under root.
     */
    @JvmField
    val controls: View = ViewCompat.requireViewById(root, R.id.controls)

    @JvmField
    val countText: MaterialTextView = ViewCompat.requireViewById(root, R.id.countText)
}
