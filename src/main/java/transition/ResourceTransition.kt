package transition

import com.bumptech.glide.request.transition.Transition

/** Glide's Transition, as the Java targets in package preview type it. */
interface ResourceTransition : Transition<Any>
