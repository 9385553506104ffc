/*
 * Sets up the Room database at schema version 1. createAllTables builds six data tables with their
 * indexes and foreign keys. onOpen turns on foreign-key enforcement and starts invalidation
 * tracking each time the database opens. onValidateSchema checks the tables on disk against a
 * description of each table. The SQL in createAllTables and the expected TableInfo values in
 * onValidateSchema describe the same schema, so changing a column, index or foreign key in one
 * place but not the other makes validation fail.
 */
package app.data.store

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.ixvalia.app.data.AppDatabase_Impl

/**
 * The first argument is the schema version. The two strings are identity hashes that Room checks
 * against the hash stored in room_master_table; the first one is the same text that
 * createAllTables writes there. database is used only in onOpen.
 */
class AppDatabaseCallback(val database: AppDatabase_Impl) : RoomOpenDelegate(
    1,
    "6f06c8f8e9bc6e5b2540e49c0af576ad",
    "1599c5857655f3635e9a689768323979",
) {
    /**
     * Each statement uses IF NOT EXISTS, so a table that already exists is left unchanged and
     * causes no error. Each referenced table is created before the tables whose foreign keys point
     * to it.
     */
    override fun createAllTables(connection: SQLiteConnection) {
        // The TEXT id is the primary key, so callers must supply ids; nothing generates them.
        // cover_image is the only nullable column.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `category` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `cover_image` TEXT, `number` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        )
        // AUTOINCREMENT ids are not reused after a deletion. category_id is plain TEXT with no
        // foreign key, so the database does not link it to a category row. video_name is the only
        // nullable column.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `wallpaper` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `category_id` TEXT NOT NULL, `path` TEXT NOT NULL, `video_name` TEXT, `duration` INTEGER NOT NULL, `date_added` INTEGER NOT NULL)"
        )
        // No two wallpapers can share a name; an insert that repeats an existing name violates
        // this constraint.
        connection.execSQL(
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_wallpaper_name` ON `wallpaper` (`name`)"
        )
        // Deleting a wallpaper deletes its favorite row through ON DELETE CASCADE. This only
        // happens while foreign keys are enabled, which onOpen turns on.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `favorite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wallpaper_id` INTEGER NOT NULL, `is_favourite` INTEGER NOT NULL, `favourite_time` INTEGER NOT NULL, FOREIGN KEY(`wallpaper_id`) REFERENCES `wallpaper`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        // Uniqueness on wallpaper_id allows at most one favorite row per wallpaper.
        connection.execSQL(
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_favorite_wallpaper_id` ON `favorite` (`wallpaper_id`)"
        )
        // Same shape as favorite: the row is removed by cascade when its wallpaper is deleted, and
        // the next index limits it to one row per wallpaper.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wallpaper_id` INTEGER NOT NULL, `is_downloaded` INTEGER NOT NULL, `downloaded_time` INTEGER NOT NULL, FOREIGN KEY(`wallpaper_id`) REFERENCES `wallpaper`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        connection.execSQL(
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_download_wallpaper_id` ON `download` (`wallpaper_id`)"
        )
        // Only favorite_id is a foreign key; wallpaper_id is not checked. Cascades chain: deleting
        // wallpaper 5 removes its favorite row, and that deletion removes every auto_wallpaper row
        // holding that favorite's id.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `auto_wallpaper` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favorite_id` INTEGER NOT NULL, `wallpaper_id` INTEGER NOT NULL, `is_enabled` INTEGER NOT NULL, FOREIGN KEY(`favorite_id`) REFERENCES `favorite`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        // Uniqueness is on the pair, so one favorite may appear with several wallpaper ids, but
        // any given pair appears only once.
        connection.execSQL(
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_auto_wallpaper_favorite_id_wallpaper_id` ON `auto_wallpaper` (`favorite_id`, `wallpaper_id`)"
        )
        // Settings are kept as text; the primary key on _key allows one value per key.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `key_value` (`_key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`_key`))"
        )
        // Room's own bookkeeping table. dropAllTables does not drop it and onValidateSchema does
        // not check it.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
        )
        // INSERT OR REPLACE on a fixed primary key keeps a single row, so running createAllTables
        // again rewrites the hash instead of failing.
        connection.execSQL(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6f06c8f8e9bc6e5b2540e49c0af576ad')"
        )
    }

    /**
     * Drops only the six data tables; room_master_table stays and is rewritten by the next
     * createAllTables. IF EXISTS keeps this from failing on a partly built database.
     */
    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `category`")
        connection.execSQL("DROP TABLE IF EXISTS `wallpaper`")
        connection.execSQL("DROP TABLE IF EXISTS `favorite`")
        connection.execSQL("DROP TABLE IF EXISTS `download`")
        connection.execSQL("DROP TABLE IF EXISTS `auto_wallpaper`")
        connection.execSQL("DROP TABLE IF EXISTS `key_value`")
    }

    override fun onCreate(connection: SQLiteConnection) {
    }

    /**
     * Room's helper removes FTS sync triggers before any migration runs; this schema declares no
     * FTS tables.
     */
    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        database.initInvalidationTracker(connection)
    }

    /**
     * Works through the tables in the order they are created. For each one it builds the expected
     * TableInfo, reads the live one and compares them. The first mismatch returns a failing result
     * showing both, and the tables after it are not checked.
     */
    override fun onValidateSchema(
        connection: SQLiteConnection
    ): RoomOpenDelegate.ValidationResult {
        val _columnsCategory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are: name, declared type, NOT NULL flag, position in the primary key (1
        // for the single key column, 0 otherwise), default value and origin. For example, id TEXT
        // NOT NULL PRIMARY KEY gives "TEXT", true, 1.
        _columnsCategory["id"] = TableInfo.Column(
            "id",
            "TEXT",
            true,
            1,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        _columnsCategory["name"] = TableInfo.Column(
            "name",
            "TEXT",
            true,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        // cover_image has no NOT NULL in the table definition, so the flag is false.
        _columnsCategory["cover_image"] = TableInfo.Column(
            "cover_image",
            "TEXT",
            false,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        _columnsCategory["number"] = TableInfo.Column(
            "number",
            "INTEGER",
            true,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        val _foreignKeysCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCategory: TableInfo = TableInfo("category", _columnsCategory,
            _foreignKeysCategory, _indicesCategory)
        val _existingCategory: TableInfo = read(connection, "category")
        // TableInfo equality compares columns, foreign keys and indexes, so an extra column or a
        // missing index on disk fails validation.
        if (!_infoCategory.equals(_existingCategory)) {
            // trimMargin strips each line up to its leading |, so the message reads as the table
            // and entity, followed by the expected and found descriptions on separate lines.
            return ValidationResult(false, """
            |category(com.ixvalia.app.common.data.Category).
            | Expected:
            |${_infoCategory}
            | Found:
            |${_existingCategory}
            """.trimMargin())
        }
        val _columnsWallpaper: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column holds no AUTOINCREMENT flag, so only type, nullability and key position are
        // compared for this id.
        _columnsWallpaper["id"] = TableInfo.Column(
            "id",
            "INTEGER",
            true,
            1,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        _columnsWallpaper["name"] = TableInfo.Column(
            "name",
            "TEXT",
            true,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        _columnsWallpaper["category_id"] = TableInfo.Column(
            "category_id",
            "TEXT",
            true,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        _columnsWallpaper["path"] = TableInfo.Column(
            "path",
            "TEXT",
            true,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        _columnsWallpaper["video_name"] = TableInfo.Column(
            "video_name",
            "TEXT",
            false,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        _columnsWallpaper["duration"] = TableInfo.Column(
            "duration",
            "INTEGER",
            true,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        _columnsWallpaper["date_added"] = TableInfo.Column(
            "date_added",
            "INTEGER",
            true,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        val _foreignKeysWallpaper: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWallpaper: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index arguments are: name, unique flag, columns and one sort order per column. ASC
        // matches the default order of the CREATE INDEX.
        _indicesWallpaper.add(TableInfo.Index("index_wallpaper_name", true, listOf("name"),
            listOf("ASC")))
        val _infoWallpaper: TableInfo = TableInfo("wallpaper", _columnsWallpaper,
            _foreignKeysWallpaper, _indicesWallpaper)
        val _existingWallpaper: TableInfo = read(connection, "wallpaper")
        if (!_infoWallpaper.equals(_existingWallpaper)) {
            return ValidationResult(false, """
            |wallpaper(com.ixvalia.app.common.data.Wallpaper).
            | Expected:
            |${_infoWallpaper}
            | Found:
            |${_existingWallpaper}
            """.trimMargin())
        }
        val _columnsFavorite: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFavorite["id"] = TableInfo.Column(
            "id",
            "INTEGER",
            true,
            1,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        _columnsFavorite["wallpaper_id"] = TableInfo.Column(
            "wallpaper_id",
            "INTEGER",
            true,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        _columnsFavorite["is_favourite"] = TableInfo.Column(
            "is_favourite",
            "INTEGER",
            true,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        _columnsFavorite["favourite_time"] = TableInfo.Column(
            "favourite_time",
            "INTEGER",
            true,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        val _foreignKeysFavorite: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // ForeignKey takes the parent table, the ON DELETE action, the ON UPDATE action, then the
        // child and parent columns. CASCADE and NO ACTION here match the favorite table
        // definition.
        _foreignKeysFavorite.add(TableInfo.ForeignKey("wallpaper", "CASCADE", "NO ACTION",
            listOf("wallpaper_id"), listOf("id")))
        val _indicesFavorite: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesFavorite.add(TableInfo.Index("index_favorite_wallpaper_id", true,
            listOf("wallpaper_id"), listOf("ASC")))
        val _infoFavorite: TableInfo = TableInfo("favorite", _columnsFavorite, _foreignKeysFavorite,
            _indicesFavorite)
        val _existingFavorite: TableInfo = read(connection, "favorite")
        if (!_infoFavorite.equals(_existingFavorite)) {
            return ValidationResult(false, """
            |favorite(com.ixvalia.app.common.data.Favorite).
            | Expected:
            |${_infoFavorite}
            | Found:
            |${_existingFavorite}
            """.trimMargin())
        }
        val _columnsDownload: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDownload["id"] = TableInfo.Column(
            "id",
            "INTEGER",
            true,
            1,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        _columnsDownload["wallpaper_id"] = TableInfo.Column(
            "wallpaper_id",
            "INTEGER",
            true,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        _columnsDownload["is_downloaded"] = TableInfo.Column(
            "is_downloaded",
            "INTEGER",
            true,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        _columnsDownload["downloaded_time"] = TableInfo.Column(
            "downloaded_time",
            "INTEGER",
            true,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        val _foreignKeysDownload: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysDownload.add(TableInfo.ForeignKey("wallpaper", "CASCADE", "NO ACTION",
            listOf("wallpaper_id"), listOf("id")))
        val _indicesDownload: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDownload.add(TableInfo.Index("index_download_wallpaper_id", true,
            listOf("wallpaper_id"), listOf("ASC")))
        val _infoDownload: TableInfo = TableInfo("download", _columnsDownload, _foreignKeysDownload,
            _indicesDownload)
        val _existingDownload: TableInfo = read(connection, "download")
        if (!_infoDownload.equals(_existingDownload)) {
            return ValidationResult(false, """
            |download(com.ixvalia.app.common.data.Download).
            | Expected:
            |${_infoDownload}
            | Found:
            |${_existingDownload}
            """.trimMargin())
        }
        val _columnsAutoWallpaper: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAutoWallpaper["id"] = TableInfo.Column(
            "id",
            "INTEGER",
            true,
            1,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        _columnsAutoWallpaper["favorite_id"] = TableInfo.Column(
            "favorite_id",
            "INTEGER",
            true,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        _columnsAutoWallpaper["wallpaper_id"] = TableInfo.Column(
            "wallpaper_id",
            "INTEGER",
            true,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        _columnsAutoWallpaper["is_enabled"] = TableInfo.Column(
            "is_enabled",
            "INTEGER",
            true,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        val _foreignKeysAutoWallpaper: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The parent table is favorite, not wallpaper, matching the only foreign key on
        // auto_wallpaper.
        _foreignKeysAutoWallpaper.add(TableInfo.ForeignKey("favorite", "CASCADE", "NO ACTION",
            listOf("favorite_id"), listOf("id")))
        val _indicesAutoWallpaper: MutableSet<TableInfo.Index> = mutableSetOf()
        // Two indexed columns need two sort orders, given in the same order as the columns.
        _indicesAutoWallpaper.add(TableInfo.Index("index_auto_wallpaper_favorite_id_wallpaper_id",
            true, listOf("favorite_id", "wallpaper_id"), listOf("ASC", "ASC")))
        val _infoAutoWallpaper: TableInfo = TableInfo("auto_wallpaper", _columnsAutoWallpaper,
            _foreignKeysAutoWallpaper, _indicesAutoWallpaper)
        val _existingAutoWallpaper: TableInfo = read(connection, "auto_wallpaper")
        if (!_infoAutoWallpaper.equals(_existingAutoWallpaper)) {
            return ValidationResult(false, """
            |auto_wallpaper(com.ixvalia.app.common.data.AutoChanger).
            | Expected:
            |${_infoAutoWallpaper}
            | Found:
            |${_existingAutoWallpaper}
            """.trimMargin())
        }
        val _columnsKeyValue: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsKeyValue["_key"] = TableInfo.Column(
            "_key",
            "TEXT",
            true,
            1,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        _columnsKeyValue["value"] = TableInfo.Column(
            "value",
            "TEXT",
            true,
            0,
            null,
            TableInfo.CREATED_FROM_ENTITY,
        )
        val _foreignKeysKeyValue: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesKeyValue: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoKeyValue: TableInfo = TableInfo("key_value", _columnsKeyValue, _foreignKeysKeyValue,
            _indicesKeyValue)
        val _existingKeyValue: TableInfo = read(connection, "key_value")
        if (!_infoKeyValue.equals(_existingKeyValue)) {
            return ValidationResult(false, """
            |key_value(com.ixvalia.app.common.data.KeyValue).
            | Expected:
            |${_infoKeyValue}
            | Found:
            |${_existingKeyValue}
            """.trimMargin())
        }
        return ValidationResult(true, null)
    }
}
