/*
 * Holds the given WallpaperRepository as the read-only dataRepository.
 */
package repository

import app.data.store.WallpaperRepository

class RateRepository(val dataRepository: WallpaperRepository)
