/*
 * Base repository that builds its DAOs from a database assigned after construction and keeps
 * settings as text rows in the key-value table. Writers convert a value to text and store it under
 * its setting's key. Each observer watches one key and turns every row it receives into a value,
 * falling back to the setting's default. transformLatest switches to the newest row, and
 * distinctUntilChanged drops repeated equal results.
 */
package app.data.store

import android.content.SharedPreferences
import app.sort.SortOrder
import com.ixvalia.app.common.data.KeyValue
import com.ixvalia.app.data.AppDatabase
import dao.CategoryDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

abstract class WallpaperRepository {
    lateinit var database: AppDatabase

    /**
     * Each DAO is fetched once, on first use, so database must be assigned before then.
     * Reassigning database later does not change DAOs already fetched, whereas categoryDao() asks
     * the current database on every call.
     */
    val wallpaperDao by lazy { database.wallpaperDao() }
    val favoriteDao by lazy { database.favoriteDao() }
    val downloadDao by lazy { database.downloadDao() }
    val autoWallpaperDao by lazy { database.autoWallpaperDao() }
    val autoChangerDao by lazy { database.autoWallpaperDao() }
    val keyValueDao by lazy { database.keyValueQueries() }

    abstract fun getSharedPreferences(): SharedPreferences

    fun categoryDao(): CategoryDao = database.categoryDao()

    val pagingEnabled: Flow<Boolean> get() = observeBooleanSetting()

    fun setAutoChangeSetting(enabled: Boolean) {
        // Only the setting's key is used here. The value is stored as "true" or "false", which
        // observeAutoChangeSetting parses back.
        saveKeyValue(KeyValue(AutoChangeSetting(false).key, enabled.toString()))
    }

    fun setIntervalSetting(hours: Int) {
        saveKeyValue(KeyValue(IntervalSetting(2).key, hours.toString()))
    }

    abstract fun setFavorite(wallpaperId: Long, isFavorite: Boolean)

    abstract fun removeFavorite(wallpaperId: Long)

    fun saveKeyValue(keyValue: KeyValue) {
        keyValueDao.insert(keyValue)
    }

    fun observeBooleanSetting(): Flow<Boolean> =
        BooleanSetting(false).let { setting ->
            keyValueDao.observeKeyValue(setting.key).transformLatest { stored ->
                emitAll(booleanSettingFlow(stored, setting))
            }.distinctUntilChanged()
        }

    fun observeAutoChangeSetting(): Flow<Boolean> =
        AutoChangeSetting(false).let { setting ->
            keyValueDao.observeKeyValue(setting.key).transformLatest { stored ->
                emitAll(autoChangeFlow(stored, setting))
            }.distinctUntilChanged()
        }

    fun observeSortOrder(): Flow<SortOrder> =
        SortOrderSetting(SortOrder.NEWEST).let { setting ->
            keyValueDao.observeKeyValue(setting.key).transformLatest { stored ->
                emitAll(sortOrderFlow(stored, setting))
            }.distinctUntilChanged()
        }

    /**
     * Text that is not a whole number, such as "abc", makes toInt throw, so the setting's
     * defaultValue is emitted instead. For example, 6 is stored as "6" and read back as 6.
     */
    fun observeIntervalSetting(): Flow<Int> = IntervalSetting(2).let { setting ->
        keyValueDao.observeKeyValue(setting.key).transformLatest<KeyValue?, Int> { stored ->
            emit(
                try {
                    stored?.value?.toInt()
                } catch (e: Exception) {
                    null
                } ?: setting.defaultValue
            )
        }.distinctUntilChanged()
    }
}
