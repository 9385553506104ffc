package callback

typealias SortListener = data.SortListener
