package app.list

typealias SelectionState = data.SelectionState
