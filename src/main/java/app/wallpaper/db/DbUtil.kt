/*
 * Maps a column name to its index in a prepared statement, throwing when the column is absent.
 */
package app.wallpaper.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement

object DbUtil {
    fun columnIndex(stmt: SQLiteStatement, name: String): Int = getColumnIndexOrThrow(stmt, name)
}
