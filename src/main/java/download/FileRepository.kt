/*
 * Downloads a remote file to disk and fetches category and wallpaper lists from a remote source,
 * turning failures into false or an empty list instead of throwing. Each fetch maps the remote
 * entries into app models and drops entries that lack a required field. downloadFile gets a
 * response body and passes it to writeBodyToFile. That method streams the body to disk in
 * 4096-byte chunks and calls the suspend progress callback after each chunk. The download path
 * rethrows cancellation so that coroutine cancellation still reaches the caller.
 */
package download

import app.wallpaper.remote.RemoteWallpaperSource
import com.ixvalia.app.common.data.Category
import com.ixvalia.app.common.data.Wallpaper
import okhttp3.ResponseBody
import timber.log.Timber
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.round

class FileRepository(private val apiHelper: RemoteWallpaperSource) {

    /**
     * Returns true only when the whole body was written; a null body or any other failure except
     * cancellation returns false.
     */
    suspend fun downloadFile(url: String, saveFile: File, progress: suspend (Int) -> Unit): Boolean {
        return try {
            val body = apiHelper.apiService.download(url)
            writeBodyToFile(body, saveFile, progress)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e.toString())
            false
        }
    }

    suspend fun fetchCategories(url: String): List<Category> {
        return try {
            // An entry is kept only if both its id and its name are present, and a missing number
            // becomes 1. A null response gives an empty list.
            apiHelper.apiService.fetchCategories(url)?.mapNotNull {
                it.id?.let { id ->
                    it.name?.let { name ->
                        Category(
                            id,
                            name,
                            it.coverImage,
                            it.number ?: 1
                        )
                    }

                }
            } ?: emptyList()
        } catch (e: Exception) {
            Timber.e(e.toString())
            emptyList<Category>()
        }
    }

    /**
     * Like fetchCategories: entries without a name, a category or a path are dropped, and a missing
     * duration or date becomes 0. The database gives each wallpaper its id.
     */
    suspend fun fetchWallpapers(url: String): List<Wallpaper> {
        return try {
            apiHelper.apiService.fetchWallpapers(url)?.mapNotNull {
                val name = it.name ?: return@mapNotNull null
                val categoryName = it.categoryName ?: return@mapNotNull null
                val path = it.path ?: return@mapNotNull null
                Wallpaper(0L, name, categoryName, path, it.videoName, it.duration ?: 0L, it.dateCreated ?: 0L)
            } ?: emptyList()
        } catch (e: Exception) {
            Timber.e(e.toString())
            emptyList()
        }
    }

    suspend fun fetchCategoryList(url: String): List<CategoryItem> {
        return try {
            // A null response gives an empty list; otherwise the response is turned into a List.
            apiHelper.apiService.fetchCategoryList(url)?.toList() ?: emptyList()
        } catch (e: Exception) {
            Timber.e(e.toString())
            emptyList()
        }
    }

    private suspend fun writeBodyToFile(
        body: ResponseBody?,
        file: File,
        progress: suspend (Int) -> Unit
    ): Boolean {
        val time = System.currentTimeMillis()
        // With a null body, the method returns false before any directory or file is created.
        body ?: return false
        return try {
            // Creates any missing parent directories; a file with no parent skips this step.
            file.parentFile?.mkdirs()
            val readNow = 4096
            val bytesBuffer = ByteArray(readNow)
            val contentLength = body.contentLength()
            val readFinished = -1
            var bytesWritten = 0L
            body.source().inputStream().use { bodyInputStream ->
                file.outputStream().use { diskFileStream ->
                    while (true) {
                        // One read returns at most 4096 bytes, and only that many are written, so
                        // a short last chunk doesn't write old buffer bytes.
                        val read = bodyInputStream.read(bytesBuffer)
                        if (read == readFinished) {
                            break
                        }

                        diskFileStream.write(bytesBuffer, 0, read)
                        bytesWritten += read
                        // The percentage is based on bytes written so far against the reported
                        // length. For example, 2048 of 8192 bytes gives 25, and the last chunk
                        // gives 100. An unknown length (-1) or 0 reports 0.
                        val percentage = if (contentLength > 0) round(100f * bytesWritten / contentLength).toInt() else 0
                        progress(percentage)
                    }
                    diskFileStream.flush()
                }

            }
            Timber.i("time ${System.currentTimeMillis() - time}")
            true
        } catch (e: Exception) {
            Timber.e(e.toString())
            // a partly written file is removed
            file.delete()
            // A cancelled download still loses its partial file before the cancellation is
            // rethrown.
            if (e is CancellationException) throw e
            false
        }
    }
}
