/*
 * Search payload made of a match flag, a message and the matching wallpaper items.
 */
package com.dravono.wallpaper.beauty.network.bean

data class SearchResultItemBean(
    var is_match: Int,
    var msg: String?,
    var wallpapers: List<FourKItem>?
)
