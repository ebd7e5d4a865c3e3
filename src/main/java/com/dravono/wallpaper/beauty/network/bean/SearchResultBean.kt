/*
 * Wraps a search response: a return code and an optional result payload.
 */
package com.dravono.wallpaper.beauty.network.bean

data class SearchResultBean(
    var ret: Int,
    var data: SearchResultItemBean?
)
