/*
 * Deletes the favorite rows for the given wallpaper ids with one SQL DELETE. Room runs it
 * blocking, on a writable connection inside a transaction.
 */
package app.wallpaper.home

import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import com.ixvalia.app.wallpaper.ui.home.viewmodel.FavoritePageViewModel

class FavoriteDeleter(
    private val viewModel: FavoritePageViewModel,
    private val ids: List<Long>
) {
    suspend operator fun invoke() {
        val dao = viewModel.dataRepository.favoriteDao
        val query = StringBuilder()
        query.append("DELETE FROM favorite WHERE wallpaper_id IN (")
        // Adds one placeholder per id, so three ids give IN (?,?,?). The loop below binds them in
        // list order from index 1.
        appendPlaceholders(query, ids.size)
        val sql = query.append(")").toString()

        performBlocking(dao.database, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                var argIndex = 1
                for (id in ids) {
                    statement.bindLong(argIndex, id)
                    argIndex++
                }
                statement.step()
            } finally {
                // Closing in finally frees the statement whether or not step succeeds.
                statement.close()
            }
        }
    }
}
