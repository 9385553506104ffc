/*
 * Room access to the favorite table: rows are added one at a time and removed by the wallpaper
 * they refer to, and each call blocks the caller in its own write transaction.
 */
package dao

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import app.wallpaper.db.InsertAdapter
import app.wallpaper.db.WallpaperFavoriteQuery
import com.ixvalia.app.common.data.Favorite

interface FavoriteDao {
    val database: RoomDatabase

    /** Returns the new row id, or -1 when nothing was inserted. */
    fun insert(favorite: Favorite): Long

    fun deleteFavoriteByWallpaperId(wallpaperId: Long)
}

class FavoriteDao_Impl(override val database: RoomDatabase) : FavoriteDao {
    private val insertAdapterOfFavorite = InsertAdapter(3)

    override fun insert(favorite: Favorite): Long =
        performBlocking(database, false, true) { connection -> insertAdapterOfFavorite.insertAndGetId(connection, favorite) }

    override fun deleteFavoriteByWallpaperId(wallpaperId: Long) {
        // The delete travels as a query object holding wallpaperId; by the WallpaperDao.replaceAll
        // contract, a wallpaper kept only by its favorite can then be dropped at the next refresh.
        performBlocking(database, false, true, WallpaperFavoriteQuery(1, wallpaperId))
    }
}
