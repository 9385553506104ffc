package app.listener

typealias SortByListener = data.SortListener
