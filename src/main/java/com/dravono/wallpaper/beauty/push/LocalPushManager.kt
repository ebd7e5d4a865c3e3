package com.dravono.wallpaper.beauty.push

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.dravono.wallpaper.beauty.manager.MoboLogger
import com.dravono.wallpaper.beauty.manager.PushPreference
import com.dravono.wallpaper.beauty.network.RetrofitManager
import com.dravono.wallpaper.beauty.network.WallpaperRequest
import com.dravono.wallpaper.beauty.network.bean.LocalPushConfig
import com.dravono.wallpaper.beauty.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Schedules the local pushes. Intervals are in minutes, each counted from the push before it; the
 * push of the last interval is the first repeat push, which LocalPushReceiver then repeats at that
 * same interval.
 */
class LocalPushManager private constructor() {

    fun requestConfig(context: Context) {
        val appContext = context.applicationContext
        val params = HashMap<String, String>()
        params["packageName"] = Utils.getPackageName(appContext)
        params["versionCode"] = "${Utils.getVersionCode(appContext)}"
        RetrofitManager.getRequest(WallpaperRequest::class.java).getLocalPushConfigRequest(params)
            .enqueue(object : Callback<LocalPushConfig> {
                override fun onResponse(call: Call<LocalPushConfig>, response: Response<LocalPushConfig>) {
                    startPush(appContext, response.body()?.data)
                }

                override fun onFailure(call: Call<LocalPushConfig>, t: Throwable) {
                    MoboLogger.warn(TAG, "push config request failed: ${t.message}")
                    startPush(appContext, null)
                }
            })
    }

    /**
     * A config without messages or intervals gives way to the bundled local_push_list.json.
     */
    private fun startPush(context: Context, config: LocalPushConfig.DataBean?) {
        val data = config?.takeIf { !it.messages?.flatten().isNullOrEmpty() && !it.interval.isNullOrEmpty() }
            ?: PushPreference.getLocalPushList(context)
        val messages = data?.messages?.flatten()
        val intervals = data?.interval
        if (messages.isNullOrEmpty() || intervals.isNullOrEmpty()) {
            return
        }
        PushPreference.putLocalPushMessageList(messages)
        PushPreference.putLocalPushIntervalList(intervals)
        var minutes = 0L
        intervals.forEachIndexed { index, interval ->
            minutes += interval
            schedule(context, minutes, index, index == intervals.size - 1)
        }
    }

    companion object {
        private const val TAG = "LocalPushManager"
        /**
         * Every repeat push shares one alarm, so scheduling the next one replaces the last.
         */
        private const val REPEAT_REQUEST_CODE = 1000
        private val instance = LocalPushManager()

        fun getInstance() = instance

        fun startRepeatPush(context: Context, interval: Int, index: Int) {
            schedule(context, interval.toLong(), index, true)
        }

        private fun schedule(context: Context, minutes: Long, index: Int, isRepeat: Boolean) {
            val intent = Intent(context, LocalPushReceiver::class.java)
                .setAction("LOCAL_PUSH_BROADCAST_ACTION")
                .putExtra("LOCAL_PUSH_MSG_INDEX", index)
                .putExtra("IS_REPEAT_PUSH", isRepeat)
            val pendingIntent = PendingIntent.getBroadcast(
                context, if (isRepeat) REPEAT_REQUEST_CODE else index, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minutes * 60_000L, pendingIntent)
        }
    }
}
