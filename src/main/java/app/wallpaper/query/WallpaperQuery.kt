/*
 * Puts many small functions behind one single-argument function whose constant kind chooses the
 * branch. Kind 0 narrows a context element to a Dispatcher, and Dispatcher.Key uses it as its
 * transform. Most other kinds run one fixed SQL statement on the SQLiteConnection they receive and
 * map the rows to Wallpaper, AutoChanger or Category objects, to a count, or to Unit for deletes.
 * Every branch that prepares a statement closes it in a finally block, so the statement is
 * released even when a column lookup or a read throws. Results come back as Any?, and the
 * companion's typed readers cast them for four of the list queries.
 */
package app.wallpaper.query

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.wallpaper.db.DbUtil
import com.ixvalia.app.common.data.AutoChanger
import com.ixvalia.app.common.data.Category
import com.ixvalia.app.common.data.Wallpaper
import kotlin.coroutines.CoroutineContext

/**
 * Database reads and writes plus a few small helpers; [kind] selects the operation.
 */
class WallpaperQuery(val kind: Int) : Function1<Any?, Any?> {

    @Override
    override fun invoke(p1: Any?): Any? {
        // Any kind not listed, including negative values, falls to the else branch, which expects
        // a statement rather than a connection.
        when (kind) {
            0 -> {
                // Returns the element itself when it is a Dispatcher and null otherwise.
                // Dispatcher.get returns null and Dispatcher.minusKey returns the context
                // unchanged when this gives null.
                val element = p1 as CoroutineContext.Element
                return element as? Dispatcher
            }
            1 -> {
                // Returns a fixed Long and ignores the argument.
                return 1000L
            }
            2 -> {
                // Picks one wallpaper at random among those linked from an enabled auto_wallpaper
                // row. Because of ORDER BY RANDOM() with LIMIT 1, repeated calls can return
                // different rows or the same row again.
                val _stmt: SQLiteStatement =
                    (p1 as SQLiteConnection).prepare("SELECT wallpaper.* FROM auto_wallpaper INNER JOIN wallpaper ON wallpaper_id = wallpaper.id WHERE is_enabled = 1 ORDER BY RANDOM() LIMIT 1")
                try {
                    // Column positions are looked up by name once, before stepping, so the mapping
                    // below depends on the column names and not on their order in wallpaper.*.
                    val _columnIndexOfId: Int = DbUtil.columnIndex(_stmt, "id")
                    val _columnIndexOfName: Int = DbUtil.columnIndex(_stmt, "name")
                    val _columnIndexOfCategoryId: Int = DbUtil.columnIndex(_stmt, "category_id")
                    val _columnIndexOfPath: Int = DbUtil.columnIndex(_stmt, "path")
                    val _columnIndexOfVideoName: Int = DbUtil.columnIndex(_stmt, "video_name")
                    val _columnIndexOfDuration: Int = DbUtil.columnIndex(_stmt, "duration")
                    val _columnIndexOfDateAdded: Int = DbUtil.columnIndex(_stmt, "date_added")
                    // Stays null when no enabled row joins to a wallpaper, and that null is what
                    // the caller receives.
                    val _result: Wallpaper?
                    if (_stmt.step()) {
                        val _tmpId: Long
                        // id, duration and date_added are read straight into Long fields without a
                        // NULL check.
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpName: String
                        _tmpName = _stmt.getText(_columnIndexOfName)
                        val _tmpCategoryId: String
                        _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
                        val _tmpPath: String
                        _tmpPath = _stmt.getText(_columnIndexOfPath)
                        // video_name is the only column checked for NULL here; the other text
                        // columns are read directly into non-null String fields.
                        val _tmpVideoName: String?
                        if (_stmt.isNull(_columnIndexOfVideoName)) {
                            _tmpVideoName = null
                        } else {
                            _tmpVideoName = _stmt.getText(_columnIndexOfVideoName)
                        }
                        val _tmpDuration: Long
                        _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
                        val _tmpDateAdded: Long
                        _tmpDateAdded = _stmt.getLong(_columnIndexOfDateAdded)
                        _result = Wallpaper(
                            _tmpId,
                            _tmpName,
                            _tmpCategoryId,
                            _tmpPath,
                            _tmpVideoName,
                            _tmpDuration,
                            _tmpDateAdded
                        )
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            3 -> {
                // Lists every auto_wallpaper row, enabled or not, with the highest id first.
                val _stmt: SQLiteStatement =
                    (p1 as SQLiteConnection).prepare("SELECT * FROM auto_wallpaper ORDER BY id DESC")
                try {
                    val _columnIndexOfId: Int = DbUtil.columnIndex(_stmt, "id")
                    val _columnIndexOfFavoriteId: Int = DbUtil.columnIndex(_stmt, "favorite_id")
                    val _columnIndexOfWallpaperId: Int = DbUtil.columnIndex(_stmt, "wallpaper_id")
                    val _columnIndexOfIsEnabled: Int = DbUtil.columnIndex(_stmt, "is_enabled")
                    val _result: MutableList<AutoChanger> = mutableListOf<AutoChanger>()
                    // Loops until step returns false, so every row is mapped; an empty table gives
                    // an empty list.
                    while (_stmt.step()) {
                        val _item: AutoChanger
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpFavoriteId: Long
                        _tmpFavoriteId = _stmt.getLong(_columnIndexOfFavoriteId)
                        val _tmpWallpaperId: Long
                        _tmpWallpaperId = _stmt.getLong(_columnIndexOfWallpaperId)
                        val _tmpIsEnabled: Boolean
                        val _tmp: Int
                        // is_enabled is stored as an integer and any nonzero value reads as true,
                        // so 1 and 2 both mean enabled and only 0 means disabled.
                        _tmp = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
                        _tmpIsEnabled = _tmp != 0
                        _item = AutoChanger(_tmpId, _tmpFavoriteId, _tmpWallpaperId, _tmpIsEnabled)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            4 -> {
                // Deletes every category row because there is no WHERE clause. One step runs the
                // statement, and its Boolean result is ignored.
                val _stmt: SQLiteStatement =
                    (p1 as SQLiteConnection).prepare("DELETE FROM category")
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                // Returns Unit so the branch still yields a value through the Any? signature.
                return Unit
            }
            5 -> {
                // Categories come back ordered by their number column, smallest first.
                val _stmt: SQLiteStatement =
                    (p1 as SQLiteConnection).prepare("SELECT * FROM category ORDER BY number ASC")
                try {
                    val _columnIndexOfId: Int = DbUtil.columnIndex(_stmt, "id")
                    val _columnIndexOfName: Int = DbUtil.columnIndex(_stmt, "name")
                    val _columnIndexOfCoverImage: Int = DbUtil.columnIndex(_stmt, "cover_image")
                    val _columnIndexOfNumber: Int = DbUtil.columnIndex(_stmt, "number")
                    val _result: MutableList<Category> = mutableListOf<Category>()
                    while (_stmt.step()) {
                        val _item: Category
                        val _tmpId: String
                        // Category ids are read as text, unlike the Long ids of wallpaper rows.
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        val _tmpName: String
                        _tmpName = _stmt.getText(_columnIndexOfName)
                        // cover_image may be NULL, and then the field is null.
                        val _tmpCoverImage: String?
                        if (_stmt.isNull(_columnIndexOfCoverImage)) {
                            _tmpCoverImage = null
                        } else {
                            _tmpCoverImage = _stmt.getText(_columnIndexOfCoverImage)
                        }
                        val _tmpNumber: Int
                        val _tmp: Int
                        // number is read as a Long and narrowed with toInt, so a stored value
                        // above Int.MAX_VALUE would wrap to a different number.
                        _tmp = _stmt.getLong(_columnIndexOfNumber).toInt()
                        _tmpNumber = _tmp
                        _item = Category(_tmpId, _tmpName, _tmpCoverImage, _tmpNumber)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            6 -> {
                // COUNT(id) counts the category rows whose id is not NULL.
                val _stmt: SQLiteStatement =
                    (p1 as SQLiteConnection).prepare("SELECT COUNT(id) FROM category")
                try {
                    val _result: Int
                    if (_stmt.step()) {
                        val _tmp: Int
                        // Reads column 0 because the statement selects only the count.
                        _tmp = _stmt.getLong(0).toInt()
                        _result = _tmp
                    } else {
                        // The 0 fallback applies only if stepping produces no row.
                        _result = 0
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            7 -> {
                // Returns wallpapers that have a download row, newest downloaded_time first. A
                // wallpaper joined to several download rows appears once for each of them.
                val _stmt: SQLiteStatement =
                    (p1 as SQLiteConnection).prepare("SELECT wallpaper.* FROM download INNER JOIN wallpaper ON wallpaper_id = wallpaper.id ORDER BY downloaded_time DESC")
                try {
                    val _columnIndexOfId: Int = DbUtil.columnIndex(_stmt, "id")
                    val _columnIndexOfName: Int = DbUtil.columnIndex(_stmt, "name")
                    val _columnIndexOfCategoryId: Int = DbUtil.columnIndex(_stmt, "category_id")
                    val _columnIndexOfPath: Int = DbUtil.columnIndex(_stmt, "path")
                    val _columnIndexOfVideoName: Int = DbUtil.columnIndex(_stmt, "video_name")
                    val _columnIndexOfDuration: Int = DbUtil.columnIndex(_stmt, "duration")
                    val _columnIndexOfDateAdded: Int = DbUtil.columnIndex(_stmt, "date_added")
                    val _result: MutableList<Wallpaper> = mutableListOf<Wallpaper>()
                    // Each step yields one joined row; with no matching rows the result is an
                    // empty list, not null.
                    while (_stmt.step()) {
                        val _item: Wallpaper
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpName: String
                        _tmpName = _stmt.getText(_columnIndexOfName)
                        val _tmpCategoryId: String
                        _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
                        val _tmpPath: String
                        _tmpPath = _stmt.getText(_columnIndexOfPath)
                        val _tmpVideoName: String?
                        if (_stmt.isNull(_columnIndexOfVideoName)) {
                            _tmpVideoName = null
                        } else {
                            _tmpVideoName = _stmt.getText(_columnIndexOfVideoName)
                        }
                        val _tmpDuration: Long
                        _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
                        val _tmpDateAdded: Long
                        _tmpDateAdded = _stmt.getLong(_columnIndexOfDateAdded)
                        // Fields are passed in the same order as in the single random pick, so
                        // both branches build the same Wallpaper for the same row.
                        _item = Wallpaper(
                            _tmpId,
                            _tmpName,
                            _tmpCategoryId,
                            _tmpPath,
                            _tmpVideoName,
                            _tmpDuration,
                            _tmpDateAdded
                        )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            8 -> {
                // Uses the same mapping as the download query, but driven by the favorite table
                // and ordered by favourite_time, newest first.
                val _stmt: SQLiteStatement =
                    (p1 as SQLiteConnection).prepare("SELECT wallpaper.* FROM favorite INNER JOIN wallpaper ON wallpaper_id = wallpaper.id ORDER BY favourite_time DESC")
                try {
                    val _columnIndexOfId: Int = DbUtil.columnIndex(_stmt, "id")
                    val _columnIndexOfName: Int = DbUtil.columnIndex(_stmt, "name")
                    val _columnIndexOfCategoryId: Int = DbUtil.columnIndex(_stmt, "category_id")
                    val _columnIndexOfPath: Int = DbUtil.columnIndex(_stmt, "path")
                    val _columnIndexOfVideoName: Int = DbUtil.columnIndex(_stmt, "video_name")
                    val _columnIndexOfDuration: Int = DbUtil.columnIndex(_stmt, "duration")
                    val _columnIndexOfDateAdded: Int = DbUtil.columnIndex(_stmt, "date_added")
                    // Empty when no favorite row joins to a wallpaper.
                    val _result: MutableList<Wallpaper> = mutableListOf<Wallpaper>()
                    while (_stmt.step()) {
                        val _item: Wallpaper
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpName: String
                        _tmpName = _stmt.getText(_columnIndexOfName)
                        val _tmpCategoryId: String
                        _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
                        val _tmpPath: String
                        _tmpPath = _stmt.getText(_columnIndexOfPath)
                        val _tmpVideoName: String?
                        if (_stmt.isNull(_columnIndexOfVideoName)) {
                            _tmpVideoName = null
                        } else {
                            _tmpVideoName = _stmt.getText(_columnIndexOfVideoName)
                        }
                        val _tmpDuration: Long
                        _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
                        val _tmpDateAdded: Long
                        _tmpDateAdded = _stmt.getLong(_columnIndexOfDateAdded)
                        _item = Wallpaper(
                            _tmpId,
                            _tmpName,
                            _tmpCategoryId,
                            _tmpPath,
                            _tmpVideoName,
                            _tmpDuration,
                            _tmpDateAdded
                        )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            9 -> {
                // Deletes wallpaper rows whose is_downloaded and is_favourite are both NULL after
                // the two left joins. The aliases favorite_wallpaper_id and download_wallpaper_id
                // give each joined wallpaper_id its own name so the two ON clauses can tell them
                // apart.
                val _stmt: SQLiteStatement =
                    (p1 as SQLiteConnection).prepare("DELETE FROM wallpaper WHERE id IN (SELECT wallpaper.id FROM wallpaper LEFT JOIN (SELECT *, favorite.wallpaper_id AS favorite_wallpaper_id FROM favorite) ON wallpaper.id = favorite_wallpaper_id LEFT JOIN (SELECT *, download.wallpaper_id AS download_wallpaper_id FROM download) ON wallpaper.id = download_wallpaper_id WHERE is_downloaded IS NULL AND is_favourite IS NULL)")
                try {
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                // Returns Unit, and the number of removed rows is not reported.
                return Unit
            }
            10 -> {
                // Counts all wallpaper rows; as with the category count, 0 is returned if stepping
                // yields no row.
                val _stmt: SQLiteStatement =
                    (p1 as SQLiteConnection).prepare("SELECT COUNT(id) FROM wallpaper")
                try {
                    val _result: Int
                    if (_stmt.step()) {
                        val _tmp: Int
                        _tmp = _stmt.getLong(0).toInt()
                        _result = _tmp
                    } else {
                        _result = 0
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            11 -> {
                // Returns every wallpaper shuffled by the database, so the order can change
                // between calls, and loads the whole table into memory at once.
                val _stmt: SQLiteStatement =
                    (p1 as SQLiteConnection).prepare("SELECT * FROM wallpaper ORDER BY RANDOM()")
                try {
                    val _columnIndexOfId: Int = DbUtil.columnIndex(_stmt, "id")
                    val _columnIndexOfName: Int = DbUtil.columnIndex(_stmt, "name")
                    val _columnIndexOfCategoryId: Int = DbUtil.columnIndex(_stmt, "category_id")
                    val _columnIndexOfPath: Int = DbUtil.columnIndex(_stmt, "path")
                    val _columnIndexOfVideoName: Int = DbUtil.columnIndex(_stmt, "video_name")
                    val _columnIndexOfDuration: Int = DbUtil.columnIndex(_stmt, "duration")
                    val _columnIndexOfDateAdded: Int = DbUtil.columnIndex(_stmt, "date_added")
                    val _result: MutableList<Wallpaper> = mutableListOf<Wallpaper>()
                    // Each row becomes one Wallpaper, and the list keeps the order the database
                    // produced.
                    while (_stmt.step()) {
                        val _item: Wallpaper
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpName: String
                        _tmpName = _stmt.getText(_columnIndexOfName)
                        val _tmpCategoryId: String
                        _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
                        val _tmpPath: String
                        _tmpPath = _stmt.getText(_columnIndexOfPath)
                        val _tmpVideoName: String?
                        if (_stmt.isNull(_columnIndexOfVideoName)) {
                            _tmpVideoName = null
                        } else {
                            _tmpVideoName = _stmt.getText(_columnIndexOfVideoName)
                        }
                        val _tmpDuration: Long
                        _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
                        val _tmpDateAdded: Long
                        _tmpDateAdded = _stmt.getLong(_columnIndexOfDateAdded)
                        _item = Wallpaper(
                            _tmpId,
                            _tmpName,
                            _tmpCategoryId,
                            _tmpPath,
                            _tmpVideoName,
                            _tmpDuration,
                            _tmpDateAdded
                        )
                        _result.add(_item)
                    }
                    // An empty wallpaper table gives an empty list.
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            12 -> {
                // Runs the same statement with the same 0 fallback as the count in kind 10.
                val _stmt: SQLiteStatement =
                    (p1 as SQLiteConnection).prepare("SELECT COUNT(id) FROM wallpaper")
                try {
                    val _result: Int
                    if (_stmt.step()) {
                        val _tmp: Int
                        _tmp = _stmt.getLong(0).toInt()
                        _result = _tmp
                    } else {
                        _result = 0
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            13 -> {
                // Advances the given statement by one row and returns whether a row was available.
                // The statement is not closed here, so the caller still owns it.
                return (p1 as SQLiteStatement).step()
            }
            else -> {
                // Collects the first column of every row as an int
                val statement = p1 as SQLiteStatement
                // Steps until the statement is used up, so afterwards it sits past its last row.
                // Each value is narrowed with toInt, and the statement is left open for the
                // caller.
                return buildList {
                    while (statement.step()) {
                        add(statement.getLong(0).toInt())
                    }
                }
            }
        }
    }

    /** The reads the page view models observe, typed. */
    @Suppress("UNCHECKED_CAST")
    companion object {
        /**
         * Runs kind 5. The unchecked cast holds because that branch always builds a MutableList of
         * Category.
         */
        fun readCategories(connection: SQLiteConnection): List<Category> =
            WallpaperQuery(5).invoke(connection) as List<Category>

        /**
         * Runs kind 7, which returns wallpapers with a download row, newest download first.
         */
        fun readDownloadedWallpapers(connection: SQLiteConnection): List<Wallpaper> =
            WallpaperQuery(7).invoke(connection) as List<Wallpaper>

        /**
         * Runs kind 8, which returns favorited wallpapers, newest favourite_time first.
         */
        fun readFavoriteWallpapers(connection: SQLiteConnection): List<Wallpaper> =
            WallpaperQuery(8).invoke(connection) as List<Wallpaper>

        /**
         * Runs kind 11, which returns every wallpaper in a random order that can differ on each
         * call.
         */
        fun readWallpapers(connection: SQLiteConnection): List<Wallpaper> =
            WallpaperQuery(11).invoke(connection) as List<Wallpaper>
    }
}
