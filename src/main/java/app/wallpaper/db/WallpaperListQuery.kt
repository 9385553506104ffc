/*
 * Reads one page of wallpapers ordered by date_added and returns it as an ArrayList typed Any?.
 * Kind 0 lists the oldest first, and any other kind lists the newest first. limit and offset are
 * bound as the LIMIT and OFFSET values, and the statement is closed in finally whichever branch
 * runs.
 */
package app.wallpaper.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

import com.ixvalia.app.common.data.Wallpaper

internal class WallpaperListQuery(
    private val limit: Int,
    private val offset: Int,
    private val kind: Int,
) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        0 -> {
            // With limit 20 and offset 40, this skips the 40 oldest rows and returns the next 20.
            // Rows sharing a date_added have no fixed order among them, so pages can shift between
            // calls. A negative limit makes SQLite apply no upper bound.
            val stmt = connection.prepare("SELECT * FROM wallpaper ORDER BY date_added ASC LIMIT ? OFFSET ?")
            try {
                stmt.bindLong(1, limit.toLong())
                stmt.bindLong(2, offset.toLong())
                // Indexes are resolved by column name once, before the loop, and reused for every
                // row.
                val iId = getColumnIndexOrThrow(stmt, "id")
                val iName = getColumnIndexOrThrow(stmt, "name")
                val iCategoryId = getColumnIndexOrThrow(stmt, "category_id")
                val iPath = getColumnIndexOrThrow(stmt, "path")
                val iVideoName = getColumnIndexOrThrow(stmt, "video_name")
                val iDuration = getColumnIndexOrThrow(stmt, "duration")
                val iDateAdded = getColumnIndexOrThrow(stmt, "date_added")
                val result = ArrayList<Wallpaper>()
                while (stmt.step()) {
                    // A NULL video_name becomes null; every other column is read as non-null.
                    val _item = Wallpaper(stmt.getLong(iId), stmt.getText(iName), stmt.getText(iCategoryId), stmt.getText(iPath), if (stmt.isNull(iVideoName)) null else stmt.getText(iVideoName), stmt.getLong(iDuration), stmt.getLong(iDateAdded))
                    result.add(_item)
                }
                // An offset past the end, or an empty table, returns an empty list rather than
                // null.
                result
            } finally {
                stmt.close()
            }
        }
        else -> {
            // Same paging as above, but the first row is the most recently added wallpaper, so
            // offset 0 with limit 1 returns only the newest.
            val stmt = connection.prepare("SELECT * FROM wallpaper ORDER BY date_added DESC LIMIT ? OFFSET ?")
            try {
                stmt.bindLong(1, limit.toLong())
                stmt.bindLong(2, offset.toLong())
                val iId = getColumnIndexOrThrow(stmt, "id")
                val iName = getColumnIndexOrThrow(stmt, "name")
                val iCategoryId = getColumnIndexOrThrow(stmt, "category_id")
                val iPath = getColumnIndexOrThrow(stmt, "path")
                val iVideoName = getColumnIndexOrThrow(stmt, "video_name")
                val iDuration = getColumnIndexOrThrow(stmt, "duration")
                val iDateAdded = getColumnIndexOrThrow(stmt, "date_added")
                val result = ArrayList<Wallpaper>()
                while (stmt.step()) {
                    val _item = Wallpaper(stmt.getLong(iId), stmt.getText(iName), stmt.getText(iCategoryId), stmt.getText(iPath), if (stmt.isNull(iVideoName)) null else stmt.getText(iVideoName), stmt.getLong(iDuration), stmt.getLong(iDateAdded))
                    result.add(_item)
                }
                result
            } finally {
                stmt.close()
            }
        }
    }
}
