package app.wallpaper.db

import app.wallpaper.lookup.KeyLookup

import B2.M_2

import androidx.room.util.performBlocking

import com.ixvalia.app.common.data.KeyValue

import l0.w_2

public class KeyValueQueries(private val database: w_2) {
    /**
     * Kind 4 targets key_value, replacing a row on conflict.
     */
    private val insertAdapter: InsertAdapter = InsertAdapter(4)

    public fun insert(keyValue: KeyValue) {
        performBlocking(database, false, true) { connection -> insertAdapter.insertAndGetId(connection, keyValue) }
    }

    public fun observeKeyValue(key: String): M_2 {
        val tables = arrayOf("key_value")
        val query = KeyLookup(key, 1)
        return o6.b_2.n(database, tables, query)
    }
}
