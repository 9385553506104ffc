package model

typealias SortBy = sorting.SortOption
