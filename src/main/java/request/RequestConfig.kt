package request

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class RequestConfig : RequestOptions() {
    fun diskCache(strategy: DiskCacheStrategy): RequestOptions = diskCacheStrategy(strategy)
}

