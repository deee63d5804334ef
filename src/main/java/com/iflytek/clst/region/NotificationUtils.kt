/*
 * Posts push notifications through one NotificationManager held by a lazily created singleton.
 * showSimpleNotification builds the notification and, on Android O and later, creates or updates
 * its channel. It then asks PushManager to turn the push_json entry of data into a launch intent.
 * If no intent comes back, nothing is posted. The same JSON is parsed again to choose the
 * PendingIntent's request code from the jump schema. Because notify always gets the same id, each
 * new notification replaces the one shown before, while cancelAll clears all of the app's
 * notifications.
 */
package com.iflytek.clst.region

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import com.iflytek.ksf.component.getColor
import com.iflytek.ksf.view.AppContext
import com.iflytek.library_business.PushJsonData
import com.iflytek.library_business.utils.JsonParser

class NotificationUtils private constructor() {
    /**
     * The manager is taken from AppContext.application rather than from a caller's context.
     */
    private var mNotificationManager: NotificationManager

    init {
        mNotificationManager =
            AppContext.application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    fun showSimpleNotification(context: Context, title: String, content: String, data: Map<String, String>) {
        // Because the id is fixed, a second call replaces the earlier notification instead of
        // adding another one.
        val notificationId = 1
        val channelId = context.getString(R.string.region_task_notification_channel_id)
        // From API 26 a channel must exist and its id is passed to the builder. Older versions use
        // the builder without a channel.
        val notification: NotificationCompat.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(
                mNotificationManager,
                channelId,
                context.getString(R.string.region_task_notification_channel_name)
            )
            NotificationCompat.Builder(context, channelId)
        } else {
            NotificationCompat.Builder(context)
        }
        notification.setSmallIcon(R.drawable.region_ic_notification)
        notification.setColor(getColor(R.color.common_theme))
        notification.setContentTitle(title)
        notification.setContentText(content)
        notification.setAutoCancel(true)
        notification.setShowWhen(true)
        notification.setWhen(System.currentTimeMillis())
        notification.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        notification.setCategory(NotificationCompat.CATEGORY_EVENT)

        val json = data["push_json"]
        // This returns before notify when PushManager gives no intent, for example for a missing
        // or blank push_json or an unknown jump_schema, so such pushes are built but never shown.
        val pushIntent = PushManager.handlePushMsg(context, json) ?: return

        val jsonData =
            if (json.isNullOrBlank()) null else JsonParser.gson.fromJson(json, PushJsonData::class.java)
        if (jsonData != null) {
            // Schemas 1 and 2 use homework_id as the request code, and schemas 3 and 4 use
            // message_id. With FLAG_UPDATE_CURRENT, a later push with the same request code
            // replaces the extras of the existing PendingIntent instead of creating a separate
            // one.
            val pendingIntent = when (jsonData.jump_schema) {
                "1" -> {
                    PendingIntent.getActivity(
                        context,
                        jsonData.homework_id,
                        pushIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }

                "2" -> {
                    PendingIntent.getActivity(
                        context,
                        jsonData.homework_id,
                        pushIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }

                "3" -> {
                    PendingIntent.getActivity(
                        context,
                        jsonData.message_id,
                        pushIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }

                "4" -> {
                    PendingIntent.getActivity(
                        context,
                        jsonData.message_id,
                        pushIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }

                else -> {
                    null
                }
            }
            notification.setContentIntent(pendingIntent)
        } else {
            notification.setContentIntent(null)
        }

        mNotificationManager.notify(notificationId, notification.build())
    }

    fun cancelAll() {
        mNotificationManager.cancelAll()
    }

    @TargetApi(26)
    private fun createNotificationChannel(mNotificationManager: NotificationManager, channelId: String, name: String) {
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(channelId, name, importance)
        channel.setShowBadge(true)
        channel.enableLights(true)
        channel.lightColor = Color.RED
        channel.description = "Task push"
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        channel.importance = NotificationManager.IMPORTANCE_DEFAULT
        mNotificationManager.createNotificationChannel(channel)
    }

    companion object {
        private var mNotificationUtils: NotificationUtils? = null
        /**
         * Double-checked creation: the companion lock is taken only while no instance exists. The
         * second check inside the lock stops two threads that both saw null from creating two
         * instances.
         */
        val instance: NotificationUtils
            get() {
                if (mNotificationUtils == null) {
                    synchronized(this) {
                        if (mNotificationUtils == null) {
                            mNotificationUtils = NotificationUtils()
                        }
                    }
                }
                return mNotificationUtils!!
            }
    }
}
