// Stand-in for the wallpaper library (com.mobo.wallpaper), which is not served here: a small
// working replacement on Android's own wallpaper APIs, with only the members the app calls.
package com.mobo.wallpaper.common

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.dravono.wallpaper.beauty.network.bean.AutoInfo
import com.dravono.wallpaper.beauty.network.bean.AutoPicInfo
import com.google.gson.Gson
import com.mobo.wallpaper.BaseWallpaperManager
import com.mobo.wallpaper.image4k.StaticWallpaperManager

/**
 * Auto change: while it is open, StaticWallpaperService turns to the next kept picture every
 * interval ("20 Minute", "1 Hour", "1 Day": a number and a unit). The switch and interval are an
 * AutoInfo, the kept pictures an AutoPicInfo, both stored as JSON.
 */
class AutoWallpaperManager private constructor() {

    fun isOpen(context: Context): Boolean = getInfo(context)?.isOpen ?: false

    /**
     * Empty until an interval is set.
     */
    fun getInternalString(context: Context): String = getInfo(context)?.internal ?: ""

    fun setOpenStatus(context: Context, isOpen: Boolean) = updateInfo(context) { it.isOpen = isOpen }

    fun setInternal(context: Context, internal: String) = updateInfo(context) { it.internal = internal }

    /**
     * Keeps a picture for the change, at most maxCount of them, dropping the oldest; videos are
     * not kept.
     */
    fun addAutoPath(context: Context, isPic: Boolean, path: String?, maxCount: Int) {
        if (!isPic || path == null) {
            return
        }
        val pics = getPics(context)
        pics.add(path)
        while (pics.list.size > maxCount) {
            pics.list.removeAt(0)
        }
        savePics(context, pics)
    }

    /**
     * Hands the next kept picture to StaticWallpaperService.
     */
    fun changeWallpaper(context: Context) {
        val pics = getPics(context)
        if (pics.list.isEmpty()) {
            return
        }
        StaticWallpaperManager.setWallpaperPath(context, pics.list[pics.increaseIndex()])
        savePics(context, pics)
        BaseWallpaperManager.notifyWallpaperChanged(context)
    }

    private fun updateInfo(context: Context, change: (AutoInfo) -> Unit) {
        val info = getInfo(context) ?: AutoInfo()
        change(info)
        saveInfo(context, info)
    }

    private fun saveInfo(context: Context, info: AutoInfo) {
        BaseWallpaperManager.prefs(context).edit().putString(KEY_INFO, Gson().toJson(info)).apply()
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, Intent(context, AutoChangeReceiver::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        alarmManager.cancel(pendingIntent)
        val interval = parseInterval(info.internal)
        if (info.isOpen && interval > 0) {
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, pendingIntent)
        }
    }

    private fun getInfo(context: Context): AutoInfo? =
        BaseWallpaperManager.prefs(context).getString(KEY_INFO, null)?.let { Gson().fromJson(it, AutoInfo::class.java) }

    private fun getPics(context: Context): AutoPicInfo =
        BaseWallpaperManager.prefs(context).getString(KEY_PICS, null)?.let { Gson().fromJson(it, AutoPicInfo::class.java) }
            ?: AutoPicInfo()

    private fun savePics(context: Context, pics: AutoPicInfo) {
        BaseWallpaperManager.prefs(context).edit().putString(KEY_PICS, Gson().toJson(pics)).apply()
    }

    companion object {
        private const val KEY_INFO = "auto_info"
        private const val KEY_PICS = "auto_pics"
        private val UNITS = mapOf("minute" to 60_000L, "hour" to 3_600_000L, "day" to 86_400_000L)
        private val manager = AutoWallpaperManager()

        fun get() = manager

        /**
         * "20 Minute" or "20 Minutes" gives 20 minutes in milliseconds; text of another form gives 0.
         */
        fun parseInterval(internal: String): Long {
            val match = Regex("""(\d+)\s*([A-Za-z]+?)s?""").matchEntire(internal.trim()) ?: return 0
            return match.groupValues[1].toLong() * (UNITS[match.groupValues[2].lowercase()] ?: 0)
        }
    }
}
