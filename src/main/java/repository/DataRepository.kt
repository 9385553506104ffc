package repository

typealias DataRepository = app.data.store.FavoriteRepository
