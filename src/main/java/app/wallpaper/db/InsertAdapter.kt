/*
 * Maps an integer kind to one of the app's tables, supplying the INSERT statement text and the
 * code that binds a matching entity's fields to its placeholders. insertAndGetId runs a single
 * insert, then asks SQLite whether a row changed and which rowid it got. insertAll reuses one
 * prepared statement for many entities. The companion checks a database name before creating a
 * RoomDatabaseBuilder and runs a keyed query on a pooled connection.
 */
package app.wallpaper.db

import app.wallpaper.query.WallpaperQuery

import android.content.Context

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.ixvalia.app.common.data.AutoChanger
import com.ixvalia.app.common.data.Category
import com.ixvalia.app.common.data.Download
import com.ixvalia.app.common.data.Favorite
import com.ixvalia.app.common.data.KeyValue
import com.ixvalia.app.common.data.Wallpaper

import androidx.room.PooledConnection

// Inserts entities; kind selects the table and the conflict strategy.
class InsertAdapter(private val kind: Int) {

    fun insertSql(): String = when (kind) {
        // nullif(?, 0) sends an id of 0 as NULL, so when id is an integer primary key SQLite picks
        // a fresh id. Any other id, such as 7, is stored as given and, under OR REPLACE, replaces
        // a row that conflicts with it.
        0 -> "INSERT OR REPLACE INTO `auto_wallpaper` (`id`,`favorite_id`,`wallpaper_id`,`is_enabled`) VALUES (nullif(?, 0),?,?,?)"
        // Text keys are bound as given, with no nullif.
        1 -> "INSERT OR REPLACE INTO `category` (`id`,`name`,`cover_image`,`number`) VALUES (?,?,?,?)"
        2 -> "INSERT OR REPLACE INTO `download` (`id`,`wallpaper_id`,`is_downloaded`,`downloaded_time`) VALUES (nullif(?, 0),?,?,?)"
        3 -> "INSERT OR REPLACE INTO `favorite` (`id`,`wallpaper_id`,`is_favourite`,`favourite_time`) VALUES (nullif(?, 0),?,?,?)"
        4 -> "INSERT OR REPLACE INTO `key_value` (`_key`,`value`) VALUES (?,?)"
        // Kind 5 and every higher or unknown kind share this table and column list. Only 5
        // replaces on conflict; the others ignore the conflicting row, which leaves changes() at
        // 0.
        5 -> "INSERT OR REPLACE INTO `wallpaper` (`id`,`name`,`category_id`,`path`,`video_name`,`duration`,`date_added`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
        else -> "INSERT OR IGNORE INTO `wallpaper` (`id`,`name`,`category_id`,`path`,`video_name`,`duration`,`date_added`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
    }

    /**
     * Placeholder numbers follow the column order in insertSql for the same kind. The entity must
     * be the class that kind expects, or the cast throws ClassCastException. Every placeholder is
     * bound on each call, so a reused statement keeps no value from the previous entity.
     */
    fun bindEntity(stmt: SQLiteStatement, entity: Any) {
        when (kind) {
            0 -> {
                val e = entity as AutoChanger
                stmt.bindLong(1, e.id)
                stmt.bindLong(2, e.favoriteId)
                stmt.bindLong(3, e.wallpaperId)
                stmt.bindLong(4, if (e.isEnabled) 1L else 0L)
            }
            1 -> {
                val e = entity as Category
                stmt.bindText(1, e.id)
                stmt.bindText(2, e.name)
                val cover = e.coverImage
                // Nullable text goes in as an explicit SQL NULL; videoName below uses the same
                // pattern.
                if (cover == null) stmt.bindNull(3) else stmt.bindText(3, cover)
                stmt.bindLong(4, e.number.toLong())
            }
            2 -> {
                val e = entity as Download
                stmt.bindLong(1, e.id)
                stmt.bindLong(2, e.wallpaperId)
                stmt.bindLong(3, if (e.isDownloaded) 1L else 0L)
                stmt.bindLong(4, e.downloadedTime)
            }
            3 -> {
                val e = entity as Favorite
                stmt.bindLong(1, e.id)
                stmt.bindLong(2, e.wallpaperId)
                stmt.bindLong(3, if (e.isFavourite) 1L else 0L)
                stmt.bindLong(4, e.favoriteTime)
            }
            4 -> {
                val e = entity as KeyValue
                stmt.bindText(1, e.key)
                stmt.bindText(2, e.value)
            }
            5 -> {
                val e = entity as Wallpaper
                stmt.bindLong(1, e.id)
                stmt.bindText(2, e.name)
                stmt.bindText(3, e.categoryId)
                stmt.bindText(4, e.path)
                val videoName = e.videoName
                if (videoName == null) stmt.bindNull(5) else stmt.bindText(5, videoName)
                stmt.bindLong(6, e.duration)
                stmt.bindLong(7, e.dateAdded)
            }
            else -> {
                val e = entity as Wallpaper
                stmt.bindLong(1, e.id)
                stmt.bindText(2, e.name)
                stmt.bindText(3, e.categoryId)
                stmt.bindText(4, e.path)
                val videoName = e.videoName
                if (videoName == null) stmt.bindNull(5) else stmt.bindText(5, videoName)
                stmt.bindLong(6, e.duration)
                stmt.bindLong(7, e.dateAdded)
            }
        }
    }

    // Returns the new row id, or -1 when nothing was inserted.
    fun insertAndGetId(connection: SQLiteConnection, entity: Any?): Long {
        // A null entity returns -1 without touching the database.
        if (entity == null) return -1L
        connection.prepare(insertSql()).use { stmt ->
            bindEntity(stmt, entity)
            stmt.step()
        }
        // changes() counts the rows written by the connection's most recent INSERT, UPDATE or
        // DELETE, so it must be read right after the insert above. An OR IGNORE insert that hit a
        // conflict reports 0 here.
        val rows = connection.prepare("SELECT changes()").use { stmt ->
            stmt.step()
            stmt.getLong(0).toInt()
        }
        if (rows != 0) {
            // last_insert_rowid() gives the rowid of that successful insert on this connection,
            // for example the id SQLite chose for an entity whose id was 0.
            return connection.prepare("SELECT last_insert_rowid()").use { stmt ->
                stmt.step()
                stmt.getLong(0)
            }
        }
        return -1L
    }

    /**
     * Prepares the statement once. After each step, reset rewinds it so the next entity can run.
     * Null entries are skipped, and no row ids or change counts are returned.
     */
    fun insertAll(connection: SQLiteConnection, entities: Iterable<Any?>) {
        connection.prepare(insertSql()).use { stmt ->
            entities.forEach { entity ->
                if (entity != null) {
                    bindEntity(stmt, entity)
                    stmt.step()
                    stmt.reset()
                }
            }
        }
    }

    companion object {
        fun buildDatabase(context: Context, klass: Class<*>, name: String): RoomDatabaseBuilder {
            // isBlank rejects both empty names and names made only of whitespace.
            require(!name.isBlank()) {
                "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
            }
            // ':memory:' is SQLite's name for a private in-memory database, so it is refused here
            // as a file name.
            require(name != ":memory:") {
                "Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
            }
            return RoomDatabaseBuilder(context, klass, name)
        }

        suspend fun writeWithKey(target: PooledConnection, key: String) {
            // Suspends while target prepares key as its statement text and runs a WallpaperQuery
            // built with 13 on it. The result is dropped.
            WallpaperQuery(13).also { query ->
                target.usePrepared(key, query)
            }
        }
    }
}
