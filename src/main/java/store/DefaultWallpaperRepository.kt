package store

typealias DefaultWallpaperRepository = app.data.store.FavoriteRepository
