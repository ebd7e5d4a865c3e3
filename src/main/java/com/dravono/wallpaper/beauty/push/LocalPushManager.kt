/*
 * Fetches the local push config and turns it into alarms. requestConfig sends its request through
 * LocalPushPresenter. A good answer goes to startPush with the server's data, and a failure or an
 * empty answer goes with the list PushPreference gives. startPush saves the flattened messages and
 * the intervals to PushPreference, then sets one alarm per interval at a running total of minutes.
 * Every alarm broadcasts to LocalPushReceiver with its interval index and a repeat flag.
 * startRepeatPush reuses the same scheduling path for the pushes that follow.
 */
package com.dravono.wallpaper.beauty.push

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.dravono.wallpaper.beauty.interfaces.RequestCallback
import com.dravono.wallpaper.beauty.manager.MoboLogger
import com.dravono.wallpaper.beauty.manager.PushPreference
import com.dravono.wallpaper.beauty.network.bean.LocalPushConfig
import com.dravono.wallpaper.beauty.presenters.LocalPushPresenter

/**
 * Schedules the local pushes. Intervals are in minutes, each counted from the push before it; the
 * push of the last interval is the first repeat push, which LocalPushReceiver then repeats at that
 * same interval.
 */
class LocalPushManager private constructor() {

    /**
     * A failed request, or a config without messages or intervals, gives way to the bundled
     * local_push_list.json.
     */
    fun requestConfig(context: Context) {
        // The callbacks run after this call has returned, so they hold the application context
        // rather than whatever context was passed in.
        val appContext = context.applicationContext
        LocalPushPresenter().request(appContext, object : RequestCallback<LocalPushConfig> {
            override fun onResponse(response: LocalPushConfig) {
                startPush(appContext, response.data)
            }

            override fun onFailure(t: Throwable, isServerUnavailable: Boolean) {
                MoboLogger.warn(TAG, "push config request failed: ${t.message}")
                startPush(appContext, PushPreference.getLocalPushList(appContext))
            }

            override fun onEmpty(isEmptyBody: Boolean) {
                startPush(appContext, PushPreference.getLocalPushList(appContext))
            }

            // Either part being empty counts, e.g. messages [[], []] flatten to an empty list even
            // though the outer list is not empty.
            override fun isEmptyList(list: LocalPushConfig): Boolean =
                list.data?.messages?.flatten().isNullOrEmpty() || list.data?.interval.isNullOrEmpty()
        })
    }

    private fun startPush(context: Context, data: LocalPushConfig.DataBean?) {
        // Per-group message lists are joined into one list, and that list is what gets saved.
        val messages = data?.messages?.flatten()
        val intervals = data?.interval
        // Also covers a null or empty list from the PushPreference fallback, in which case nothing
        // is saved or scheduled.
        if (messages.isNullOrEmpty() || intervals.isNullOrEmpty()) {
            return
        }
        // Saved before any alarm is set.
        PushPreference.putLocalPushMessageList(messages)
        PushPreference.putLocalPushIntervalList(intervals)
        // Example: intervals [30, 60, 120] give alarms at now+30, now+90 and now+210 minutes, with
        // indexes 0, 1 and 2; index 2 is the repeat push.
        var time = System.currentTimeMillis()
        intervals.forEachIndexed { index, interval ->
            time += interval * MINUTE
            schedule(context, time, index, index == intervals.size - 1)
        }
    }

    companion object {
        private const val TAG = "LocalPushManager"
        /**
         * Every repeat push shares one alarm, so scheduling the next one replaces the last.
         */
        private const val REPEAT_REQUEST_CODE = 1000
        private const val MINUTE = 60_000L
        private val instance = LocalPushManager()

        fun getInstance() = instance

        fun startRepeatPush(context: Context, interval: Int, index: Int) {
            // The delay is counted from now, not from the push's planned time.
            schedule(context, System.currentTimeMillis() + interval * MINUTE, index, true)
        }

        private fun schedule(context: Context, time: Long, index: Int, isRepeat: Boolean) {
            val intent = Intent(context, LocalPushReceiver::class.java)
                .setAction("LOCAL_PUSH_BROADCAST_ACTION")
                .putExtra("LOCAL_PUSH_MSG_INDEX", index)
                .putExtra("IS_REPEAT_PUSH", isRepeat)
            // Non-repeat alarms get their index as request code, so each one keeps its own
            // PendingIntent; with FLAG_UPDATE_CURRENT a matching one has its extras replaced.
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
            val pendingIntent = PendingIntent.getBroadcast(
                context, if (isRepeat) REPEAT_REQUEST_CODE else index, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC_WAKEUP wakes the device at a wall-clock time; set() is inexact from API 19 on,
            // so the system may deliver the alarm later.
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        }
    }
}
