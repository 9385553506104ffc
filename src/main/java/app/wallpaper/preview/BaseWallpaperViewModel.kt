/*
 * Base view model for wallpaper previews: it reads the wallpaper id from saved state and exposes
 * Room-backed flows for the wallpaper row and its favorite flag, which re-query when the named
 * tables change. Downloads go through the file repository, and each page number reported back is
 * pushed into pageRequests for observers. Subclasses supply the observing and action hooks. The
 * companion object holds two helpers that need only a context: one shares a file through a
 * FileProvider URI and the system chooser, and one copies a file into the shared Pictures or
 * Movies collection, through MediaStore on Android 10 and later and by direct file copy plus a
 * media scan before that.
 */
package app.wallpaper.preview

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.lifecycle.SavedStateHandle
import androidx.room.coroutines.createFlow
import app.data.store.FavoriteFlagMapper
import app.data.store.WallpaperRepository
import app.wallpaper.db.WallpaperFavoriteQuery
import ads.AdsRepository
import base.BaseViewModel
import timber.log.Timber
import com.ixvalia.app.common.data.Favorite
import com.ixvalia.app.common.data.Wallpaper
import com.ixvalia.app.wallpaper.R
import download.FileRepository
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest

abstract class BaseWallpaperViewModel(
    application: Application,
    val dataRepository: WallpaperRepository,
    val remoteRepository: FileRepository,
    val adsRepository: AdsRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(application) {

    /**
     * Falls back to 0 when the saved state has no "wallpaper_id" entry, so both queries below then
     * run with id 0.
     */
    val wallpaperId: Long = savedStateHandle.get<Long>("wallpaper_id") ?: 0L

    // Observes the "favorite" table for this wallpaper and maps it to a favorite flag.
    val favoriteState = (
        createFlow(
            dataRepository.favoriteDao.database,
            false,
            arrayOf("favorite"),
            WallpaperFavoriteQuery(0, wallpaperId)
        ) as Flow<Favorite?>).transformLatest(
        FavoriteFlagMapper(3, null)
    )

    /**
     * Room re-runs the query on any write to the "wallpaper" table, so distinctUntilChanged drops
     * emissions whose row equals the previous one.
     */
    val wallpaperState = (
        createFlow(
            dataRepository.wallpaperDao.database,
            false,
            arrayOf("wallpaper"),
            WallpaperFavoriteQuery(2, wallpaperId)
        ) as Flow<Wallpaper?>
    ).distinctUntilChanged()

    /**
     * Starts at 0; as a StateFlow it conflates values, so emitting the same page number twice in a
     * row does not notify collectors again.
     */
    val pageRequests = MutableStateFlow(0)

    /**
     * Any Exception from the download or from emitting progress yields false instead of
     * propagating; a cancellation propagates.
     */
    suspend fun downloadWallpaper(fileName: String, targetFile: File): Boolean {
        Timber.d("")
        return try {
            // The repository's result is returned as is; the progress callback suspends on emit,
            // so a slow collector cannot miss the latest page.
            remoteRepository.downloadFile(fileName, targetFile) { currentPage: Int ->
                Timber.d("")
                pageRequests.emit(currentPage)
            }
        } catch (e: CancellationException) {
            // CancellationException is itself an Exception, so this catch must come first;
            // otherwise a cancelled coroutine would be reported as a plain false.
            throw e
        } catch (e: Exception) {
            Timber.e("")
            false
        }
    }

    abstract fun startObserving()
    abstract fun stopObserving()

    /** The preview's download (PreviewActions case 2) and share (case 4) actions. */
    abstract fun startAction()
    abstract fun cancelAction()

    /** Where finished downloads are recorded (markShown). */
    val shownWallpapers get() = dataRepository.downloadDao

    companion object {
        /**
         * A missing file returns silently, and any exception is logged and swallowed, so callers
         * get no signal that sharing failed.
         */
        fun shareFile(context: Context, file: File, fileType: String) {
            try {
                if (!file.exists()) {
                    return
                }
                // The authority must match a FileProvider declared under packageName.fileprovider;
                // a file outside its configured paths throws, which the catch below absorbs.
                val fileUri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

                val intent = Intent().setAction(Intent.ACTION_SEND)
                // The calling package is stored under both the androidx key and the legacy support
                // key so a receiver reading either one finds it.
                intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.packageName)
                intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.packageName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

                // Walk the ContextWrapper chain to find the hosting Activity, if any.
                val activity =
                    generateSequence(context) { if (it is ContextWrapper) it.baseContext else null }
                        .firstOrNull { it is Activity } as? Activity

                // With an application or service context the walk finds no Activity, and the
                // calling-activity extras are simply left out.
                if (activity != null) {
                    val componentName: ComponentName = activity.componentName
                    intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName)
                    intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName)
                }
                val uris = ArrayList<Uri>().apply { add(fileUri) }
                intent.type = fileType
                if (uris.size > 1) {
                    intent.action = Intent.ACTION_SEND_MULTIPLE
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    ShareStreams.migrateExtraStreamToClipData(intent, uris)
                } else {
                    intent.action = Intent.ACTION_SEND

                    if (uris.isNotEmpty()) {
                        intent.putExtra(Intent.EXTRA_STREAM, uris[0])
                        ShareStreams.migrateExtraStreamToClipData(intent, uris)
                    } else {
                        intent.removeExtra(Intent.EXTRA_STREAM)
                        intent.clipData = null
                        intent.flags = intent.flags and 1.inv()
                    }
                }
                // Without this grant the receiving app could not open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val chooserTitle = "share"
                val shareIntent = Intent.createChooser(intent, chooserTitle)
                // NEW_TASK is required because context may not be an Activity, and starting an
                // activity from a non-Activity context needs it.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(shareIntent)

            } catch (e: Exception) {
                Timber.e("")
            }
        }

        /**
         * Copies [sourceFile] into the shared Movies or Pictures folder and returns its
         * relative path, or null when saving fails.
         */
        fun saveToGallery(context: Application, sourceFile: File, isLiveWallpaper: Boolean): String? {
            Timber.d("")
            // The app name string resource becomes the subfolder under Pictures or Movies, for
            // example Pictures/<app name>/file.jpg.
            val relativeFolder = context.getString(R.string.app_name)
            val mediaDir = if (isLiveWallpaper) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES

            return try {
                // RELATIVE_PATH and VOLUME_EXTERNAL_PRIMARY exist only from API 29, so older
                // releases take the direct-file branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    val collection = if (isLiveWallpaper) {
                        MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    } else {
                        MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    }

                    val contentValues = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, sourceFile.name)
                        put(MediaStore.MediaColumns.RELATIVE_PATH, "$mediaDir/$relativeFolder/")
                    }

                    // If the media store refuses the insert, null is returned and nothing is
                    // copied.
                    val uri = context.contentResolver.insert(collection, contentValues) ?: return null

                    context.contentResolver.openOutputStream(uri)?.use { output ->
                        FileInputStream(sourceFile).use { it.copyTo(output) }
                    }

                } else {
                    @Suppress("DEPRECATION")
                    val publicDir = Environment.getExternalStoragePublicDirectory(mediaDir)
                    val appDir = File(publicDir, "$relativeFolder")
                    val destFile = File(appDir, sourceFile.name)

                    // An existing file of the same name is deleted first so the copy replaces it
                    // rather than appending.
                    destFile.parentFile?.mkdirs()
                    if (destFile.exists()) destFile.delete()
                    FileInputStream(sourceFile).use { input ->
                        FileOutputStream(destFile).use { output ->
                            val buffer = ByteArray(1024)
                            var read: Int
                            // read returns -1 at end of stream, ending the loop; each pass writes
                            // only the bytes actually read, for example 1024 then a final 300.
                            while (input.read(buffer).also { read = it } > 0) {
                                output.write(buffer, 0, read)
                            }
                        }
                    }
                    // Files written directly on older releases are not indexed until scanned, so
                    // gallery apps would not see them otherwise.
                    MediaScannerConnection.scanFile(context, arrayOf(destFile.absolutePath), null, null)
                }

                "$mediaDir/$relativeFolder/${sourceFile.name}"
            } catch (e: Exception) {
                // Any failure, including a copy that broke midway, yields null instead of a path.
                Timber.e(e)
                null
            }
        }
    }
}
