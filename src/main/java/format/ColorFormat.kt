package format

typealias ColorFormat = com.bumptech.glide.load.DecodeFormat
