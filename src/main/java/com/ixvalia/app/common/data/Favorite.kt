/*
 * Record of whether a wallpaper is a favorite and when it was marked.
 */
package com.ixvalia.app.common.data

data class Favorite(
    val id: Long,
    val wallpaperId: Long,
    val isFavourite: Boolean,
    val favoriteTime: Long
)
