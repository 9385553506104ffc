/*
 * Room access to the download table that only inserts: insert blocks the caller inside a write
 * transaction and returns the row id reported by the adapter.
 */
package dao

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import app.wallpaper.db.InsertAdapter
import com.ixvalia.app.common.data.Download

interface DownloadDao {
    val database: RoomDatabase

    /** Returns the new row id, or -1 when nothing was inserted. */
    fun insert(download: Download): Long
}

class DownloadDao_Impl(override val database: RoomDatabase) : DownloadDao {
    private val insertAdapterOfDownload = InsertAdapter(2)

    override fun insert(download: Download): Long =
        performBlocking(database, false, true) { connection -> insertAdapterOfDownload.insertAndGetId(connection, download) }
}
