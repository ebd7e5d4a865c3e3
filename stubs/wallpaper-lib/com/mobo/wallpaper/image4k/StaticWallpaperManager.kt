// Stand-in for the wallpaper library (com.mobo.wallpaper), which is not served here: a small
// working replacement on Android's own wallpaper APIs, with only the members the app calls.
package com.mobo.wallpaper.image4k

import android.content.Context
import com.mobo.wallpaper.BaseWallpaperManager

/**
 * Keeps the picture StaticWallpaperService shows.
 */
object StaticWallpaperManager {
    private const val KEY_PATH = "static_wallpaper_path"

    fun setWallpaperPath(context: Context, path: String) {
        BaseWallpaperManager.prefs(context).edit().putString(KEY_PATH, path).apply()
    }

    fun getWallpaperPath(context: Context): String? = BaseWallpaperManager.prefs(context).getString(KEY_PATH, null)
}
