package app.data.store

import android.content.SharedPreferences
import com.ixvalia.app.common.data.AutoChanger
import com.ixvalia.app.common.data.Favorite

class FavoriteRepository : AbstractFavoriteRepository() {
    lateinit var sharePref: SharedPreferences

    override fun setFavorite(wallpaperId: Long, isFavorite: Boolean) {
        if (isFavorite) {
            val createdAt = System.currentTimeMillis()
            // The new favorite's row id becomes the favoriteId of the auto-changer entry, tying
            // the two rows together.
            val favoriteId = favoriteDao.insert(
                Favorite(wallpaperId = wallpaperId, isFavourite = true, favouriteTime = createdAt)
            )
            autoChangerDao.insert(
                AutoChanger(
                    favoriteId = favoriteId,
                    wallpaperId = wallpaperId,
                    enabled = true
                )
            )
        } else {
            // Only the favorite is deleted here. Its auto_wallpaper row follows through ON DELETE
            // CASCADE.
            favoriteDao.deleteFavoriteByWallpaperId(wallpaperId)
        }
    }
}
