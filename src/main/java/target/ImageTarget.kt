package target

import android.graphics.Bitmap
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import transition.ResourceTransition

/** Glide's CustomTarget at the original size, with the untyped callback the Java targets override. */
abstract class ImageTarget : CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
    abstract fun onResourceReady(resource: Any, transition: ResourceTransition?)

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) =
        onResourceReady(resource as Any, transition as? ResourceTransition)
}
