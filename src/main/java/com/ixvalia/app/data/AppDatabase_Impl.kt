/*
 * Wires up the app's Room database. It names the six tables Room watches and clears, and hands out
 * each DAO and the key-value query class from a lazily built instance. Schema opening is delegated
 * to AppDatabaseCallback. The table names in createInvalidationTracker and clearAllTables must
 * stay in step with each other and with the schema.
 */
package com.ixvalia.app.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration

import app.data.store.AppDatabaseCallback

import dao.AutoWallpaperDao
import dao.AutoWallpaperDao_Impl
import dao.CategoryDao
import dao.CategoryDao_Impl
import dao.DownloadDao
import dao.DownloadDao_Impl
import dao.FavoriteDao
import dao.FavoriteDao_Impl
import app.wallpaper.db.KeyValueQueries
import dao.WallpaperDao
import dao.WallpaperDao_Impl

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet

import kotlin.reflect.KClass

class AppDatabase_Impl : AppDatabase() {

    /**
     * Kotlin's lazy is synchronized by default, so each DAO is built once, with this database,
     * even if several threads ask for it first; every later accessor call returns that same
     * instance.
     */
    val categoryDaoLazy: Lazy<CategoryDao> = lazy { CategoryDao_Impl(this) }
    val wallpaperDaoLazy: Lazy<WallpaperDao> = lazy { WallpaperDao_Impl(this) }
    val favoriteDaoLazy: Lazy<FavoriteDao> = lazy { FavoriteDao_Impl(this) }
    val downloadDaoLazy: Lazy<DownloadDao> = lazy { DownloadDao_Impl(this) }
    val autoWallpaperDaoLazy: Lazy<AutoWallpaperDao> = lazy { AutoWallpaperDao_Impl(this) }
    val keyValueQueriesLazy: Lazy<KeyValueQueries> = lazy { KeyValueQueries(this) }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return ArrayList()
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val tableMap = LinkedHashMap<String, String>()
        val viewMap = LinkedHashMap<String, Set<String>>()
        // The empty table and view maps mean no table aliases and no views, so changes to any of
        // the six listed tables notify observers of that table by its own name.
        return InvalidationTracker(
            this,
            tableMap,
            viewMap,
            "category",
            "wallpaper",
            "favorite",
            "download",
            "auto_wallpaper",
            "key_value"
        )
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        return AppDatabaseCallback(this)
    }

    override fun clearAllTables() {
        // Passes true as Room's foreign-key flag and deletes rows from all six tables; a new table
        // must be listed here as well as in the tracker.
        performClear(true, "category", "wallpaper", "favorite", "download", "auto_wallpaper", "key_value")
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return LinkedHashSet()
    }

    /**
     * Each DAO and KeyValueQueries maps to an empty list, telling Room that none of them needs a
     * type converter.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val map = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        val empty = emptyList<KClass<*>>()
        map.put(CategoryDao::class, empty)
        map.put(WallpaperDao::class, empty)
        map.put(FavoriteDao::class, empty)
        map.put(DownloadDao::class, empty)
        map.put(AutoWallpaperDao::class, empty)
        map.put(KeyValueQueries::class, empty)
        return map
    }

    override fun autoWallpaperDao(): AutoWallpaperDao = autoWallpaperDaoLazy.value

    override fun categoryDao(): CategoryDao = categoryDaoLazy.value

    override fun favoriteDao(): FavoriteDao = favoriteDaoLazy.value

    override fun downloadDao(): DownloadDao = downloadDaoLazy.value

    override fun keyValueQueries(): KeyValueQueries = keyValueQueriesLazy.value

    override fun wallpaperDao(): WallpaperDao = wallpaperDaoLazy.value
}
