package wallpapers

typealias WallpapersFragment = app.category.fragment.CategoryFragment
