package app.model

typealias SortOption = sorting.SortOption
