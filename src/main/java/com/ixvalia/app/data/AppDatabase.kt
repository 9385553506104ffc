/*
 * Lists the data-access objects the database hands out, including the key_value queries, each
 * supplied by an implementing subclass. initInvalidationTracker makes Room's protected tracker
 * setup callable from outside the class.
 */
package com.ixvalia.app.data

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import app.wallpaper.db.KeyValueQueries
import dao.AutoWallpaperDao
import dao.CategoryDao
import dao.DownloadDao
import dao.FavoriteDao
import dao.WallpaperDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun categoryDao(): CategoryDao
    abstract fun wallpaperDao(): WallpaperDao
    abstract fun favoriteDao(): FavoriteDao
    abstract fun downloadDao(): DownloadDao
    abstract fun autoWallpaperDao(): AutoWallpaperDao
    abstract fun keyValueQueries(): KeyValueQueries

    /** Lets the open delegate, a separate class, reach Room's protected tracker start. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
