package dao

/** KeyValueQueries already holds the generated statements. */
typealias KeyValueQueries_Impl = app.wallpaper.db.KeyValueQueries
