/*
 * Declares Retrofit calls that each take a full URL at call time instead of a fixed path. download
 * streams the response body rather than buffering it.
 */
package app.wallpaper.remote

import com.ixvalia.app.common.remote.CategoryResponse
import com.ixvalia.app.common.remote.WallpaperResponse
import download.CategoryItem
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface WallpaperApi {
    @Streaming
    @GET
    suspend fun download(@Url url: String): ResponseBody?

    @GET
    suspend fun fetchCategories(@Url url: String): List<CategoryResponse>?

    @GET
    suspend fun fetchWallpapers(@Url url: String): List<WallpaperResponse>?

    @GET
    suspend fun fetchCategoryList(@Url url: String): List<CategoryItem>?
}

/**
 * Only holds the service; callers use apiService directly.
 */
class RemoteWallpaperSource(val apiService: WallpaperApi)
