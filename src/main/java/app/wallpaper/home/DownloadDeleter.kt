/*
 * Deletes the download rows for the given wallpaper ids with one SQL DELETE. Room runs it
 * blocking, on a writable connection inside a transaction.
 */
package app.wallpaper.home

import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import com.ixvalia.app.wallpaper.ui.home.viewmodel.DownloadedPageViewModel

class DownloadDeleter(
    private val viewModel: DownloadedPageViewModel,
    private val ids: List<Long>
) {
    suspend operator fun invoke() {
        val dao = viewModel.dataRepository.downloadDao
        val query = StringBuilder()
        query.append("DELETE FROM download WHERE wallpaper_id IN (")
        // Adds one placeholder per id, so ids [3, 7] give IN (?,?). Binding starts at index 1
        // because SQLite parameters are 1-based.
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
                // The finally block releases the statement even if binding or step throws.
                statement.close()
            }
        }
    }
}
