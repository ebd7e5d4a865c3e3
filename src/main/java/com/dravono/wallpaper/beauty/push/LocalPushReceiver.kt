/*
 * Handles two local broadcasts. A scheduled push shows the stored message at the intent's index
 * and may schedule the next repeat. A notification tap opens the intent's link in a web view. Both
 * paths log a tracking event chosen from the index and the repeat flag.
 */
package com.dravono.wallpaper.beauty.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.common.util.CollectionUtils
import com.dravono.wallpaper.beauty.manager.GraySwitch
import com.dravono.wallpaper.beauty.manager.PushPreference
import com.dravono.wallpaper.beauty.track.FirebaseTracker
import com.dravono.wallpaper.beauty.util.Utils

class LocalPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        if ("LOCAL_PUSH_BROADCAST_ACTION" == intent.action) {
            onPushReceive(context, intent)
        } else if ("NOTIFICATION_BROADCAST_ACTION" == intent.action) {
            onNotificationReceive(context, intent)
        }
    }

    private fun onPushReceive(context: Context, intent: Intent) {
        // The "push_H5" switch defaults to on, so pushes show unless it is turned off.
        if (!GraySwitch.getInstance().isSwitchOn("push_H5", true)) {
            // 关闭了Push的开关
            return
        }
        val pushMessageList = PushPreference.getLocalPushMessageList()
        if (CollectionUtils.isEmpty(pushMessageList)) {
            // 没有设置Push消息 不提示
            return
        }
        val is_repeat_push = intent.getBooleanExtra("IS_REPEAT_PUSH", false)
        var index = intent.getIntExtra("LOCAL_PUSH_MSG_INDEX", 0)
        // 消息数量可能比原来少 index超出范围时取模 避免crash
        if (index >= pushMessageList!!.size) {
            index %= pushMessageList.size
        }
        // 显示Push
        PushNotificationManager.showNotification(context, is_repeat_push, index, pushMessageList[index])
        // Only non-repeat pushes at index 0 or 1 get the first or second event. Every repeat push,
        // and every index of 2 or more, is logged as third.
        if (index == 0 && !is_repeat_push) {
            FirebaseTracker.get().track("push_frist_show")
        } else if (index == 1 && !is_repeat_push) {
            FirebaseTracker.get().track("push_second_show")
        } else {
            FirebaseTracker.get().track("push_third_show")
        }
        if (is_repeat_push) {
            val intervalList = PushPreference.getLocalPushIntervalList()
            if (CollectionUtils.isEmpty(intervalList)) {
                // 没有重发频率 不重复
                return
            }
            // 按最后一个间隔重新启动重复PUSH
            LocalPushManager.startRepeatPush(context, intervalList!![intervalList.size - 1], index + 1)
        }
    }

    private fun onNotificationReceive(context: Context, intent: Intent) {
        val link = intent.getStringExtra("LOCAL_PUSH_LINK")
        // This index is used only to pick the click event, so it is not wrapped as in
        // onPushReceive.
        val index = intent.getIntExtra("LOCAL_PUSH_MSG_INDEX", 0)
        val is_repeat_push = intent.getBooleanExtra("IS_REPEAT_PUSH", false)
        // 显示WebView
        Utils.startWebView(context, link)
        if (index == 0 && !is_repeat_push) {
            FirebaseTracker.get().track("push_frist_click")
        } else if (index == 1 && !is_repeat_push) {
            FirebaseTracker.get().track("push_second_click")
        } else {
            FirebaseTracker.get().track("push_third_click")
        }
    }
}
