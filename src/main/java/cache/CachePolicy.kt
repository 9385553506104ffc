package cache

import com.bumptech.glide.load.engine.DiskCacheStrategy

object CachePolicy {
    @JvmField
    val DEFAULT: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
}
