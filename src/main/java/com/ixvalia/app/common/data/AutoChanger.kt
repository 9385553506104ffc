/*
 * Row linking a favorite and a wallpaper with an enabled flag.
 */
package com.ixvalia.app.common.data

data class AutoChanger(
    val id: Long,
    val favoriteId: Long,
    val wallpaperId: Long,
    val isEnabled: Boolean
)
