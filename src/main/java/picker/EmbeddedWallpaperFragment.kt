package picker

/** Marks a wallpaper list embedded in another screen; SelectionStateContinuation skips its back handling. */
interface EmbeddedWallpaperFragment
