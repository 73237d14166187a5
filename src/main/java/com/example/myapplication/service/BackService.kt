/*
 * Runs as a sticky foreground service that keeps one persistent notification posted.
 * onStartCommand builds the notification through buildNotification and passes it to
 * startForeground. On Android O and later, buildNotification first registers a high-importance
 * channel. On every version the notification reopens MainActivity when tapped and cannot be swiped
 * away. onBind returns null, so the service can only be started, never bound.
 */
package com.example.myapplication.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import com.changliang.xixivideo.R
import com.example.myapplication.mvvm.view.MainActivity

class BackService:Service() {
    fun buildNotification(context: Context): Notification {
        val builder: Notification.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val NOTIFICATION_CHANNEL_ID = "com.changliang.xixivideo"
            val notificationChannel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID, "1",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.setShowBadge(true)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val manager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(notificationChannel)
            builder = Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
            builder.setChannelId(NOTIFICATION_CHANNEL_ID)
            // On O and later the system cancels this notification 30000 ms (30 seconds) after it
            // is posted.
            builder.setTimeoutAfter(30000)
        } else {
            builder = Notification.Builder(context)
        }

        // Go to MainActivity when click
        val intent = Intent(context, MainActivity::class.java)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.action = Intent.ACTION_MAIN
        // The MAIN action, the LAUNCHER category and these flags make a tap bring the existing app
        // task to the front, as the home-screen icon would, instead of stacking a second
        // MainActivity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        val pendingIntent: PendingIntent
        // From API 29 the intent is immutable; below that it is updated in place and can be sent repeatedly.
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        builder.setTicker("西西剧场正在运行中")
            .setWhen(System.currentTimeMillis())
            .setContentText("西西剧场正在运行中")
            .setSmallIcon(R.mipmap.ic_launch)
            .setContentIntent(pendingIntent)
            .setAutoCancel(false)

        // 设置为不可清除
        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
        return notification
    }

    override fun onBind(intent: Intent?): IBinder? {
      return  null
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(12317, buildNotification(this))
        // START_STICKY asks the system to recreate the service after it is killed. The intent may
        // then be null, which does no harm here because it is never read.
        return START_STICKY
    }
}
