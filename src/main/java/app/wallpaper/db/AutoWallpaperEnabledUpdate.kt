/*
 * Sets is_enabled on the auto_wallpaper rows matching one wallpaper_id, as a function applied to a
 * SQLite connection. The statement is closed in finally even when binding or stepping throws.
 */
package app.wallpaper.db

import androidx.sqlite.SQLiteConnection

internal class AutoWallpaperEnabledUpdate(
    private val enabled: Boolean,
    private val wallpaperId: Long,
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        val stmt = connection.prepare("UPDATE auto_wallpaper SET is_enabled = ? WHERE wallpaper_id = ?")
        try {
            // true is stored as 1 and false as 0. A wallpaperId that matches no rows makes the
            // update change nothing.
            stmt.bindLong(1, if (enabled) 1L else 0L)
            stmt.bindLong(2, wallpaperId)
            stmt.step()
        } finally {
            stmt.close()
        }
    }
}
