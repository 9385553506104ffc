package o6

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow

object b_2 {
    /** Room's table-observing flow: re-runs [block] whenever one of [tables] changes. */
    @Suppress("UNCHECKED_CAST")
    fun <R> n(database: RoomDatabase, tables: Array<String>, block: (SQLiteConnection) -> Any?): Flow<R> =
        createFlow(database, false, tables, block) as Flow<R>
}
