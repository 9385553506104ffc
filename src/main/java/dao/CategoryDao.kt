/*
 * Room access to the category table: getAll streams the stored categories, and replaceAll swaps
 * them for a new set. The flow runs again after every write to category.
 */
package dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import app.wallpaper.db.InsertAdapter
import app.wallpaper.query.WallpaperQuery
import com.ixvalia.app.common.data.Category
import kotlinx.coroutines.flow.Flow

interface CategoryDao {
    val database: RoomDatabase

    fun getAll(): Flow<List<Category>>

    /** Deletes every category and inserts [categories], in one transaction. */
    fun replaceAll(categories: List<Category>)
}

class CategoryDao_Impl(override val database: RoomDatabase) : CategoryDao {
    private val insertAdapterOfCategory = InsertAdapter(1)

    override fun getAll(): Flow<List<Category>> = createFlow(database, false, arrayOf("category"), WallpaperQuery(5)) as Flow<List<Category>>

    override fun replaceAll(categories: List<Category>) {
        // The delete and the inserts share one write transaction, so getAll never sees the table
        // emptied in between, and a failing insert rolls the delete back.
        performBlocking(database, false, true) { connection ->
            WallpaperQuery(4).invoke(connection)
            insertAdapterOfCategory.insertAll(connection, categories)
        }
    }
}
