package l0

import android.content.Context
import androidx.room.PooledConnection
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement

typealias w_2 = RoomDatabase

/** Room's pooled connection; d runs one prepared statement. */
class n_2(private val connection: PooledConnection) {
    suspend fun <R> d(sql: String, block: (SQLiteStatement) -> R): R = connection.usePrepared(sql, block)
}

/** Room's database builder: p requireMigration, q destructive on downgrade, r drop all tables. */
class s_2(context: Context, klass: Class<Any?>, name: String) {
    @Suppress("UNCHECKED_CAST")
    private val builder = Room.databaseBuilder(context, klass as Class<RoomDatabase>, name)
    var p = true
    var q = false
    var r = false

    fun b(): RoomDatabase {
        if (!p) builder.fallbackToDestructiveMigration(r) else if (q) builder.fallbackToDestructiveMigrationOnDowngrade(r)
        return builder.build()
    }
}
