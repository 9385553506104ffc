/*
 * Runs one of three statements keyed by a wallpaper id and returns the result as Any?, which
 * callers must cast according to kind. Kind 0 reads the favorite row, kind 1 deletes favorite
 * rows, and any other kind reads the wallpaper row. Each branch closes its statement in finally,
 * so a failed bind or read still releases it.
 */
package app.wallpaper.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

import com.ixvalia.app.common.data.Favorite
import com.ixvalia.app.common.data.Wallpaper

internal class WallpaperFavoriteQuery(
    private val kind: Int,
    private val wallpaperId: Long,
) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        0 -> {
            val stmt = connection.prepare("SELECT * FROM favorite WHERE wallpaper_id = ?")
            try {
                stmt.bindLong(1, wallpaperId)
                // Columns are located by name before stepping, so SELECT * may return them in any
                // order. A missing column throws instead of reading the wrong field.
                val iId = getColumnIndexOrThrow(stmt, "id")
                val iWallpaperId = getColumnIndexOrThrow(stmt, "wallpaper_id")
                val iIsFavourite = getColumnIndexOrThrow(stmt, "is_favourite")
                val iFavouriteTime = getColumnIndexOrThrow(stmt, "favourite_time")
                // Only the first matching row is read, and no match yields null. Any nonzero
                // is_favourite, such as 2, maps to true just like 1.
                if (stmt.step()) Favorite(stmt.getLong(iId), stmt.getLong(iWallpaperId), stmt.getLong(iIsFavourite).toInt() != 0, stmt.getLong(iFavouriteTime)) else null
            } finally {
                stmt.close()
            }
        }
        1 -> {
            val stmt = connection.prepare("DELETE FROM favorite WHERE wallpaper_id = ?")
            try {
                stmt.bindLong(1, wallpaperId)
                stmt.step()
            } finally {
                stmt.close()
            }
            // Returns Unit whether zero or many favorites were deleted.
            Unit
        }
        else -> {
            val stmt = connection.prepare("SELECT * FROM wallpaper WHERE id = ?")
            try {
                stmt.bindLong(1, wallpaperId)
                val iId = getColumnIndexOrThrow(stmt, "id")
                val iName = getColumnIndexOrThrow(stmt, "name")
                val iCategoryId = getColumnIndexOrThrow(stmt, "category_id")
                val iPath = getColumnIndexOrThrow(stmt, "path")
                val iVideoName = getColumnIndexOrThrow(stmt, "video_name")
                val iDuration = getColumnIndexOrThrow(stmt, "duration")
                val iDateAdded = getColumnIndexOrThrow(stmt, "date_added")
                // video_name is checked with isNull before reading, so a NULL column becomes a
                // null videoName. If no row has that id, the result is null.
                if (stmt.step()) Wallpaper(stmt.getLong(iId), stmt.getText(iName), stmt.getText(iCategoryId), stmt.getText(iPath), if (stmt.isNull(iVideoName)) null else stmt.getText(iVideoName), stmt.getLong(iDuration), stmt.getLong(iDateAdded)) else null
            } finally {
                stmt.close()
            }
        }
    }
}
