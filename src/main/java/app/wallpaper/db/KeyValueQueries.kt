/*
 * Stores key/value rows through an InsertAdapter of kind 4, which replaces any row with the same
 * key, and watches a single key as a Flow.
 */
package app.wallpaper.db

import app.wallpaper.lookup.KeyLookup

import androidx.room.coroutines.createFlow

import androidx.room.util.performBlocking

import kotlinx.coroutines.flow.Flow

import com.ixvalia.app.common.data.KeyValue

import androidx.room.RoomDatabase

public class KeyValueQueries(private val database: RoomDatabase) {
    private val insertAdapter: InsertAdapter = InsertAdapter(4)

    public fun insert(keyValue: KeyValue) {
        // Runs as a blocking write inside a transaction. The row id returned by insertAndGetId is
        // ignored.
        performBlocking(database, false, true) { connection -> insertAdapter.insertAndGetId(connection, keyValue) }
    }

    public fun observeKeyValue(key: String): Flow<KeyValue?> {
        val tables = arrayOf("key_value")
        val query = KeyLookup(key, 1)
        // The flow reruns the KeyLookup whenever the key_value table is reported changed, so an
        // insert through this class leads to a fresh emission.
        return createFlow(database, false, tables, query)
    }
}
