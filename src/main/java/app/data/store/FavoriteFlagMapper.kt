package app.data.store

import com.ixvalia.app.common.data.Favorite
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the favorite row of a wallpaper (or null) to its favorite flag.
 */
class FavoriteFlagMapper(arity: Int, completion: Any?) : suspend (FlowCollector<Boolean>, Favorite?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>, favorite: Favorite?) {
        collector.emitFavoriteExists(favorite)
    }
}
