/*
 * Room access to the wallpaper table: lists in random, newest-first or oldest-first order with
 * paging, the same filtered by category, counts, and a catalog refresh. Every list read is a flow
 * that watches the wallpaper table and emits again after any write to it. Category queries are
 * built here by hand: query prepares the SQL and binds the category and any limit and offset, then
 * readWallpapers maps each row. The other reads hand Room prebuilt query objects.
 */
package dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.wallpaper.db.DbUtil
import app.wallpaper.db.InsertAdapter
import app.wallpaper.db.WallpaperListQuery
import app.wallpaper.query.WallpaperQuery
import com.ixvalia.app.common.data.Wallpaper
import kotlinx.coroutines.flow.Flow

interface WallpaperDao {
    val database: RoomDatabase

    /** Every wallpaper in random order. */
    fun getAll(): Flow<List<Wallpaper>>

    fun getNewest(limit: Int, offset: Int): Flow<List<Wallpaper>>

    fun getOldest(limit: Int, offset: Int): Flow<List<Wallpaper>>

    /** The wallpapers of category [keyword] in random order. */
    fun search(keyword: String): Flow<List<Wallpaper>>

    fun searchNewest(keyword: String, limit: Int, offset: Int): Flow<List<Wallpaper>>

    fun searchOldest(keyword: String, limit: Int, offset: Int): Flow<List<Wallpaper>>

    fun count(): Flow<Int>

    suspend fun countByCategory(categoryId: String): Int

    /**
     * Drops the wallpapers no favorite or download keeps, then inserts [wallpapers]; a name
     * already stored keeps its row, so favorites and downloads keep their wallpaper.
     */
    fun replaceAll(wallpapers: List<Wallpaper>)
}

class WallpaperDao_Impl(override val database: RoomDatabase) : WallpaperDao {
    private val insertAdapterOfWallpaper = InsertAdapter(6)

    override fun getAll(): Flow<List<Wallpaper>> = createFlow(database, false, arrayOf("wallpaper"), WallpaperQuery(11)) as Flow<List<Wallpaper>>

    override fun getNewest(limit: Int, offset: Int): Flow<List<Wallpaper>> =
        createFlow(database, false, arrayOf("wallpaper"), WallpaperListQuery(limit, offset, 1)) as Flow<List<Wallpaper>>

    override fun getOldest(limit: Int, offset: Int): Flow<List<Wallpaper>> =
        createFlow(database, false, arrayOf("wallpaper"), WallpaperListQuery(limit, offset, 0)) as Flow<List<Wallpaper>>

    /**
     * search binds only the keyword, so limitOffset is empty and the whole category comes back;
     * keyword is compared with category_id, not with names.
     */
    override fun search(keyword: String): Flow<List<Wallpaper>> =
        query("SELECT * FROM wallpaper WHERE category_id = ? ORDER BY RANDOM()", keyword)

    /**
     * Example: searchNewest("nature", 20, 40) binds "nature" at 1, 20 at 2 and 40 at 3, which
     * yields rows 41 to 60 of that category, newest first.
     */
    override fun searchNewest(keyword: String, limit: Int, offset: Int): Flow<List<Wallpaper>> =
        query("SELECT * FROM wallpaper WHERE category_id = ? ORDER BY date_added DESC LIMIT ? OFFSET ?", keyword, limit, offset)

    override fun searchOldest(keyword: String, limit: Int, offset: Int): Flow<List<Wallpaper>> =
        query("SELECT * FROM wallpaper WHERE category_id = ? ORDER BY date_added ASC LIMIT ? OFFSET ?", keyword, limit, offset)

    override fun count(): Flow<Int> = createFlow(database, false, arrayOf("wallpaper"), WallpaperQuery(12)) as Flow<Int>

    /**
     * Runs as a read-only suspending call outside a transaction (flags true, false), so unlike
     * count it answers once and does not follow later changes.
     */
    override suspend fun countByCategory(categoryId: String): Int =
        performSuspending(database, true, false) { connection ->
            val stmt = connection.prepare("SELECT COUNT(id) FROM wallpaper WHERE category_id = ?")
            try {
                stmt.bindText(1, categoryId)
                // COUNT yields one row, so step() normally succeeds; the 0 branch only covers an
                // empty result. The Long is narrowed to Int.
                if (stmt.step()) stmt.getLong(0).toInt() else 0
            } finally {
                // Closing in finally frees the statement even when binding or reading throws.
                stmt.close()
            }
        }

    override fun replaceAll(wallpapers: List<Wallpaper>) {
        // The delete step and the inserts run in one write transaction, so a failing insert undoes
        // the delete and observers see a single change after the commit.
        performBlocking(database, false, true) { connection ->
            WallpaperQuery(9).invoke(connection)
            insertAdapterOfWallpaper.insertAll(connection, wallpapers)
        }
    }

    /**
     * keyword always takes placeholder 1, and each limitOffset value binds to the next index from
     * 2 on, in the order given. The SQL therefore has to place its LIMIT and OFFSET placeholders
     * after the category one.
     */
    private fun query(sql: String, keyword: String, vararg limitOffset: Int): Flow<List<Wallpaper>> =
        createFlow(database, false, arrayOf("wallpaper")) { connection: SQLiteConnection ->
            val stmt = connection.prepare(sql)
            try {
                stmt.bindText(1, keyword)
                limitOffset.forEachIndexed { index, value -> stmt.bindLong(index + 2, value.toLong()) }
                readWallpapers(stmt)
            } finally {
                stmt.close()
            }
        }

    /**
     * Column indexes are resolved by name once, before the loop, so the mapping does not depend on
     * the column order that SELECT * returns.
     */
    private fun readWallpapers(stmt: SQLiteStatement): List<Wallpaper> {
        val iId = DbUtil.columnIndex(stmt, "id")
        val iName = DbUtil.columnIndex(stmt, "name")
        val iCategoryId = DbUtil.columnIndex(stmt, "category_id")
        val iPath = DbUtil.columnIndex(stmt, "path")
        val iVideoName = DbUtil.columnIndex(stmt, "video_name")
        val iDuration = DbUtil.columnIndex(stmt, "duration")
        val iDateAdded = DbUtil.columnIndex(stmt, "date_added")
        val result = ArrayList<Wallpaper>()
        while (stmt.step()) {
            // video_name is the only column checked for NULL and becomes null in the Wallpaper;
            // id, duration and date_added are read as Long.
            result.add(Wallpaper(stmt.getLong(iId), stmt.getText(iName), stmt.getText(iCategoryId), stmt.getText(iPath), if (stmt.isNull(iVideoName)) null else stmt.getText(iVideoName), stmt.getLong(iDuration), stmt.getLong(iDateAdded)))
        }
        return result
    }
}
