/*
 * Marking a wallpaper as a favorite inserts a favorite row stamped with the current time, then an
 * enabled auto-change row tied to that favorite; unmarking deletes by wallpaper id.
 * sharedPreferences must be assigned before getSharedPreferences is called, or reading the
 * lateinit property throws.
 */
package app.data.store

import android.content.SharedPreferences
import com.ixvalia.app.common.data.AutoChanger
import com.ixvalia.app.common.data.Favorite

class FavoriteRepository : AbstractFavoriteRepository() {
    @get:JvmName("getPreferenceStore")
    lateinit var sharedPreferences: SharedPreferences

    override fun getSharedPreferences(): SharedPreferences = sharedPreferences

    override fun setFavorite(wallpaperId: Long, isFavorite: Boolean) {
        if (isFavorite) {
            val createdAt = System.currentTimeMillis()
            // The value insert returns becomes favoriteId, so in the schema the auto-change row is
            // cascade-deleted along with this favorite.
            val favoriteId = favoriteDao.insert(
                Favorite(id = 0, wallpaperId = wallpaperId, isFavourite = true, favoriteTime = createdAt)
            )
            autoChangerDao.insert(
                AutoChanger(
                    id = 0,
                    favoriteId = favoriteId,
                    wallpaperId = wallpaperId,
                    isEnabled = true
                )
            )
        } else {
            favoriteDao.deleteFavoriteByWallpaperId(wallpaperId)
        }
    }
}
