package db

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow

/** Runs [block] now and again whenever one of [tables] changes. */
fun <T> RoomDatabase.observeTables(tables: Array<String>, block: (SQLiteConnection) -> T): Flow<T> =
    createFlow(this, false, tables, block)
