package sorting

/**
 * The order of a wallpaper list. Ordinals are read by WallpaperQueryLoader: 0 random, 1 newest,
 * 2 oldest.
 */
enum class SortOption { RANDOM, NEWEST, OLDEST }
