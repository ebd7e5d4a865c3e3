// Stand-in for the wallpaper library (com.mobo.wallpaper), which is not served here: a small
// working replacement on Android's own wallpaper APIs, with only the members the app calls.
package com.mobo.wallpaper

import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.content.SharedPreferences
import android.service.wallpaper.WallpaperService

open class BaseWallpaperManager {
    companion object {
        const val ACTION_WALLPAPER_CHANGED = "com.mobo.wallpaper.ACTION_WALLPAPER_CHANGED"

        /**
         * Opens the system's live-wallpaper preview for the service, or the live-wallpaper
         * chooser where the system has no such preview.
         */
        fun toSystemWallpaperPreview(context: Context, service: Class<out WallpaperService>) {
            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(context, service))
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER))
            }
        }

        /**
         * Tells a running wallpaper service of this app to load its media again.
         */
        fun notifyWallpaperChanged(context: Context) {
            context.sendBroadcast(Intent(ACTION_WALLPAPER_CHANGED).setPackage(context.packageName))
        }

        /**
         * Lets a wallpaper service hear notifyWallpaperChanged.
         */
        fun registerChangeReceiver(context: Context, receiver: BroadcastReceiver) {
            val filter = IntentFilter(ACTION_WALLPAPER_CHANGED)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
        }

        fun prefs(context: Context): SharedPreferences =
            context.getSharedPreferences("mobo_wallpaper", Context.MODE_PRIVATE)
    }
}
