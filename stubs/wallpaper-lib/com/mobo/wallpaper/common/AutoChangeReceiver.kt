// Stand-in for the wallpaper library (com.mobo.wallpaper), which is not served here: a small
// working replacement on Android's own wallpaper APIs, with only the members the app calls.
package com.mobo.wallpaper.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The auto-change alarm: changes the wallpaper once.
 */
class AutoChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AutoWallpaperManager.get().changeWallpaper(context)
    }
}
