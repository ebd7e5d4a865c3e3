/*
 * Posts one local push as a notification. On Android O and later it first creates the channel the
 * notification needs. The tap intent is a broadcast back to LocalPushReceiver carrying the link,
 * the index and the repeat flag.
 */
package com.dravono.wallpaper.beauty.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.dravono.wallpaper.beauty.R
import com.dravono.wallpaper.beauty.network.bean.LocalPushMessage

/**
 * Shows a local push; its tap comes back to LocalPushReceiver, which opens the message's link.
 */
object PushNotificationManager {
    private const val CHANNEL_ID = "local_push"
    /**
     * Fixed id, so each new push replaces the one still showing.
     */
    private const val NOTIFICATION_ID = 2001

    fun showNotification(context: Context, isRepeat: Boolean, index: Int, message: LocalPushMessage) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does nothing, so this runs on every call.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val intent = Intent(context, LocalPushReceiver::class.java)
            .setAction("NOTIFICATION_BROADCAST_ACTION")
            .putExtra("LOCAL_PUSH_LINK", message.link)
            .putExtra("LOCAL_PUSH_MSG_INDEX", index)
            .putExtra("IS_REPEAT_PUSH", isRepeat)
        // The request code is the index, so pushes that share an index share one PendingIntent,
        // and FLAG_UPDATE_CURRENT gives it the latest link.
        val pendingIntent = PendingIntent.getBroadcast(
            context, index, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(message.title)
            .setContentText(message.content)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }
}
