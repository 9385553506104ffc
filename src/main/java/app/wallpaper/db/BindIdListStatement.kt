/*
 * Prepares the given SQL on a connection, binds every element of ids as a long to consecutive
 * placeholders, steps it once and closes it in finally. Both values of kind run this same
 * sequence.
 */
package app.wallpaper.db

import androidx.sqlite.SQLiteConnection

internal class BindIdListStatement(private val kind: Int, private val sql: String, private val ids: List<Any?>) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        when (kind) {
            0 -> {
                val stmt = connection.prepare(sql)
                try {
                    // Placeholders are 1-based, so ids[0] fills ?1 and ids[2] fills ?3. Each
                    // element must be a non-null Number, or the cast throws before step runs. A
                    // Double such as 2.9 is truncated to 2.
                    ids.forEachIndexed { index, id ->
                        stmt.bindLong(index + 1, (id as Number).toLong())
                    }
                    stmt.step()
                } finally {
                    stmt.close()
                }
            }
            else -> {
                val stmt = connection.prepare(sql)
                try {
                    ids.forEachIndexed { index, id ->
                        stmt.bindLong(index + 1, (id as Number).toLong())
                    }
                    stmt.step()
                } finally {
                    stmt.close()
                }
            }
        }
    }
}
