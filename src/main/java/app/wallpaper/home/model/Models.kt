package app.wallpaper.home.model

import com.ixvalia.app.common.data.Category

/** A category and how many wallpapers it holds. */
data class CategoryWithCount(val category: Category, val count: Int)
