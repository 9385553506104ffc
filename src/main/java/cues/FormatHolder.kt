package cues

typealias FormatHolder = com.google.android.exoplayer2.FormatHolder
