package prefs

typealias PreferenceStore = app.data.store.FavoriteRepository
