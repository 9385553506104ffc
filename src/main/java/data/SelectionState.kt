package data

/** Selection mode of a selectable wallpaper page. */
enum class SelectionState { NONE, SELECTED, UNSELECTED }
