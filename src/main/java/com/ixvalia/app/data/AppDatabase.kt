package com.ixvalia.app.data

import androidx.emoji2.text.g_2
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.wallpaper.db.KeyValueQueries
import dao.AutoWallpaperDao
import dao.CategoryDao
import dao.DownloadDao
import dao.FavoriteDao
import dao.WallpaperDao
import kotlin.reflect.KClass
import tracking.TableChangeTracker

abstract class AppDatabase : RoomDatabase() {
    abstract fun categoryDao(): CategoryDao
    abstract fun wallpaperDao(): WallpaperDao
    abstract fun favoriteDao(): FavoriteDao
    abstract fun downloadDao(): DownloadDao
    abstract fun autoWallpaperDao(): AutoWallpaperDao
    abstract fun keyValueQueries(): KeyValueQueries

    fun autoChangerDao(): AutoWallpaperDao = autoWallpaperDao()
    fun keyValueDao(): KeyValueQueries = keyValueQueries()

    abstract fun createMigrations(specs: LinkedHashMap<KClass<*>, Any>): List<Any>
    abstract fun createTracker(): TableChangeTracker
    abstract fun createOpenCallback(): g_2
    abstract fun migrationSpecClasses(): Set<KClass<*>>
    abstract fun daoConverterClasses(): LinkedHashMap<KClass<*>, List<KClass<*>>>

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = createMigrations(LinkedHashMap<KClass<*>, Any>(autoMigrationSpecs)).map { it as Migration }

    override fun createInvalidationTracker(): InvalidationTracker = createTracker()

    override fun createOpenDelegate(): RoomOpenDelegateMarker = createOpenCallback()

    @Suppress("UNCHECKED_CAST")
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> =
        migrationSpecClasses() as Set<KClass<out AutoMigrationSpec>>

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = daoConverterClasses()

    /** Lets the open delegate, a separate class, reach Room's protected tracker start. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
