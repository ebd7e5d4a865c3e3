/*
 * Two kinds of wallpaper; SavedPaper parcels a value by its constant name.
 */
package com.dravono.wallpaper.beauty.network.bean

enum class WallpaperType {
    FOUR_K,
    VIDEO
}
