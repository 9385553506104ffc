package app.wallpaper.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Stands in for Room's RoomDatabase.Builder, whose requireMigration, allowDestructiveMigrationOnDowngrade
 * and allowDestructiveMigrationForAllTables fields are private: build() hands them on through the
 * public fallbackToDestructiveMigration calls.
 */
class RoomDatabaseBuilder(context: Context, klass: Class<*>, name: String) {
    @Suppress("UNCHECKED_CAST")
    private val builder = Room.databaseBuilder(context, klass as Class<RoomDatabase>, name)
    var requireMigration = true
    var allowDestructiveMigrationOnDowngrade = false
    var allowDestructiveMigrationForAllTables = false

    fun build(): RoomDatabase {
        if (!requireMigration) builder.fallbackToDestructiveMigration(allowDestructiveMigrationForAllTables)
        else if (allowDestructiveMigrationOnDowngrade) builder.fallbackToDestructiveMigrationOnDowngrade(allowDestructiveMigrationForAllTables)
        return builder.build()
    }
}
