/*
 * Runs a query for one row on a connection supplied by the caller. The key is bound as a
 * parameter, and the statement is closed whatever happens.
 */
package app.wallpaper.lookup

import androidx.sqlite.SQLiteConnection
import app.wallpaper.db.DbUtil
import com.ixvalia.app.common.data.KeyValue

/**
 * Reads the key_value row of [key], or null when none is stored.
 */
class KeyLookup(private val key: String, arity: Int) : (SQLiteConnection) -> KeyValue? {
    override fun invoke(connection: SQLiteConnection): KeyValue? {
        val stmt = connection.prepare("SELECT * FROM key_value WHERE _key = ?")
        try {
            stmt.bindText(1, key)
            val iKey = DbUtil.columnIndex(stmt, "_key")
            val iValue = DbUtil.columnIndex(stmt, "value")
            // Only the first matching row is read.
            return if (stmt.step()) KeyValue(stmt.getText(iKey), stmt.getText(iValue)) else null
        } finally {
            stmt.close()
        }
    }
}
