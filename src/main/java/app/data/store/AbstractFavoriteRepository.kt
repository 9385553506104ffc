/*
 * Adds favorite, category and auto-changer reads to WallpaperRepository, mostly by forwarding to
 * DAOs. Only the favorite list is built here, as a Room flow that reruns WallpaperQuery and wraps
 * each row in FavoriteWallpaper.
 */
package app.data.store

import app.wallpaper.query.WallpaperQuery
import com.ixvalia.app.common.data.AutoChanger
import com.ixvalia.app.common.data.Category
import com.ixvalia.app.common.data.FavoriteWallpaper
import com.ixvalia.app.common.data.Wallpaper
import androidx.room.coroutines.createFlow
import kotlinx.coroutines.flow.Flow

/**
 * The favorites and the auto changer built on them.
 */
abstract class AbstractFavoriteRepository : WallpaperRepository() {

    override fun removeFavorite(wallpaperId: Long) {
        // Removal goes down setFavorite's path with the flag false.
        setFavorite(wallpaperId, false)
    }

    /** Newest favorite first; re-read when a favorite or a wallpaper changes. */
    fun getFavoriteWallpapers(): Flow<List<FavoriteWallpaper>> =
        createFlow(favoriteDao.database, false, arrayOf("favorite", "wallpaper")) { connection ->
            WallpaperQuery.readFavoriteWallpapers(connection).map(::FavoriteWallpaper)
        }

    /**
     * A getter, so each read calls categoryDao() again and returns that call's flow.
     */
    val categories: Flow<List<Category>> get() = categoryDao().getAll()

    fun getAutoWallpaper(): Flow<Wallpaper?> = autoWallpaperDao.getRandomEnabled()

    fun getAutoChangers(): Flow<List<AutoChanger>> = autoWallpaperDao.getAll()

    fun setAutoWallpaperEnabled(wallpaperId: Long, enabled: Boolean) {
        // Forwards straight to the DAO with no thread switch, so the caller decides which thread
        // the write runs on.
        autoWallpaperDao.setEnabled(wallpaperId, enabled)
    }
}
