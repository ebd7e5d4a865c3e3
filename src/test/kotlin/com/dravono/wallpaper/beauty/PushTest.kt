/*
 * Checks the local push notifications that app start schedules from the server's config. Each
 * message index gets one alarm with action "LOCAL_PUSH_BROADCAST_ACTION", and only the last alarm
 * is marked as repeating. Firing an alarm posts a notification, and tapping it opens its link.
 * pushAlarms waits until the wanted number of alarms exists and keys them by
 * "LOCAL_PUSH_MSG_INDEX". fire fires one alarm and returns the newest notification.
 */
package com.dravono.wallpaper.beauty

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

class PushTest : AppTest() {
    /**
     * Getters, so each use looks up the system services again.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Reads the intent saved in the alarm's PendingIntent.
     */
    private val ShadowAlarmManager.ScheduledAlarm.intent get() = shadowOf(operation).savedIntent

    /** The push alarms the app start scheduled from the server's config, by message index. */
    private fun pushAlarms(count: Int): Map<Int, ShadowAlarmManager.ScheduledAlarm> {
        fun scheduled() = alarms.scheduledAlarms.filter { it.intent.action == "LOCAL_PUSH_BROADCAST_ACTION" }
        waitFor("$count push alarms") { scheduled().size == count }
        // A missing index extra becomes -1; if two alarms share an index, associateBy keeps the
        // later one.
        return scheduled().associateBy { it.intent.getIntExtra("LOCAL_PUSH_MSG_INDEX", -1) }
    }

    private fun fire(alarm: ShadowAlarmManager.ScheduledAlarm): Notification {
        alarms.fireAlarm(alarm)
        idle()
        // last() throws if the alarm posted no notification.
        return notifications.allNotifications.last()
    }

    @Test
    fun configLeadsToANotificationWhoseTapOpensItsLink() {
        val pushes = pushAlarms(3)
        // Only the alarm at index 2 is marked as repeating.
        assertEquals(listOf(false, false, true), (0..2).map { pushes[it]!!.intent.getBooleanExtra("IS_REPEAT_PUSH", false) })
        // the config's intervals: 120, 720 and 1440 minutes, each after the push before
        assertEquals(720 * 60_000L, pushes[1]!!.triggerAtTime - pushes[0]!!.triggerAtTime)
        assertEquals(1440 * 60_000L, pushes[2]!!.triggerAtTime - pushes[1]!!.triggerAtTime)

        val notification = fire(pushes[0]!!)
        assertEquals("Today's wallpaper", notification.extras.getString(Notification.EXTRA_TITLE))
        // Sending the content intent acts like a tap on the notification.
        notification.contentIntent.send()
        idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The tap opens the message's link with ACTION_VIEW.
        assertEquals("http://api.wallpaper-service.example/h5/today.html", opened.dataString)
        assertTrue(ShadowFirebaseAnalytics.events.containsAll(listOf("push_frist_show", "push_frist_click")))
    }

    @Test
    fun repeatPushSchedulesTheNextAndWrapsAroundTheMessages() {
        val repeat = pushAlarms(3)[2]!!
        assertEquals("Weekly picks", fire(repeat).extras.getString(Notification.EXTRA_TITLE))
        // After the repeating alarm fires, three alarms are scheduled again, and the repeat now
        // carries index 3.
        val next = pushAlarms(3)[3]!!
        assertTrue(next.intent.getBooleanExtra("IS_REPEAT_PUSH", false))
        val delay = next.triggerAtTime - System.currentTimeMillis()
        // The delay is measured after scheduling, so it falls within one minute below 1440
        // minutes.
        assertTrue(delay in 1439 * 60_000L..1440 * 60_000L)
        // message 3 of 3 wraps to the first, and the count goes on from there
        assertEquals("Today's wallpaper", fire(next).extras.getString(Notification.EXTRA_TITLE))
        // Only one repeating alarm remains, and it carries index 1. So index 3, one past the last
        // of three messages, showed the first message, and the alarm after it moved to index 1.
        val after = alarms.scheduledAlarms.single { it.intent.getBooleanExtra("IS_REPEAT_PUSH", false) }
        assertEquals(1, after.intent.getIntExtra("LOCAL_PUSH_MSG_INDEX", -1))
        assertTrue(ShadowFirebaseAnalytics.events.contains("push_third_show"))
    }
}
