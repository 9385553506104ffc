/*
 * Room access to the auto-wallpaper table: the interface states the operations and the _Impl class
 * runs them on the given RoomDatabase. Writes go through performBlocking as a write transaction
 * (read-only false, in-transaction true) and block the caller until done. Reads are Room flows
 * that run the query again after any write to the tables they name.
 */
package dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import app.wallpaper.db.AutoWallpaperEnabledUpdate
import app.wallpaper.db.InsertAdapter
import app.wallpaper.query.WallpaperQuery
import com.ixvalia.app.common.data.AutoChanger
import com.ixvalia.app.common.data.Wallpaper
import kotlinx.coroutines.flow.Flow

interface AutoWallpaperDao {
    val database: RoomDatabase

    /** Returns the new row id, or -1 when nothing was inserted. */
    fun insert(autoChanger: AutoChanger): Long

    fun getAll(): Flow<List<AutoChanger>>

    /** One enabled entry's wallpaper at random, or null when none is enabled. */
    fun getRandomEnabled(): Flow<Wallpaper?>

    fun setEnabled(wallpaperId: Long, enabled: Boolean)
}

class AutoWallpaperDao_Impl(override val database: RoomDatabase) : AutoWallpaperDao {
    private val insertAdapterOfAutoChanger = InsertAdapter(0)

    override fun insert(autoChanger: AutoChanger): Long =
        performBlocking(database, false, true) { connection -> insertAdapterOfAutoChanger.insertAndGetId(connection, autoChanger) }

    /**
     * The unchecked cast relies on the query object producing AutoChanger rows; the flow watches
     * only auto_wallpaper.
     */
    override fun getAll(): Flow<List<AutoChanger>> = createFlow(database, false, arrayOf("auto_wallpaper"), WallpaperQuery(3)) as Flow<List<AutoChanger>>

    override fun getRandomEnabled(): Flow<Wallpaper?> =
        createFlow(database, false, arrayOf("auto_wallpaper", "wallpaper"), WallpaperQuery(2)) as Flow<Wallpaper?>

    /**
     * The update travels as a query object holding the flag and the id, and runs in its own write
     * transaction.
     */
    override fun setEnabled(wallpaperId: Long, enabled: Boolean) {
        performBlocking(database, false, true, AutoWallpaperEnabledUpdate(enabled, wallpaperId))
    }
}
