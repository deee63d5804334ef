/*
 * Posts push-message notifications and clears them, through one lazily created instance that holds
 * the system NotificationManager. showSimpleNotification builds the notification, registering its
 * channel first on Android 8.0 and above. It then parses the push_json entry of the message data
 * into PushJsonData and picks a tap target from its jump_schema. Only after that is the
 * notification posted, always under id 1, so a new push replaces the one still shown.
 */
package com.iflytek.clst.component_main.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.clst.component_main.R
import com.iflytek.clst.component_main.api.PushJsonData
import com.iflytek.clst.component_main.msg.MsgActivity
import com.iflytek.clst.component_main.startup.splash.SplashActivity2
import com.iflytek.ksf.component.getColor
import com.iflytek.ksf.view.AppContext
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.parseJson

class NotificationUtils private constructor() {
    /**
     * Taken from the application context, so the manager does not hold on to whichever caller
     * first asked for the instance.
     */
    private var mNotificationManager: NotificationManager = AppContext.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun showSimpleNotification(
        context: Context, title: String, content: String, data: Map<String, String>
    ) {
        val id = context.getString(R.string.main_task_notification_channel_id)
        var builder : NotificationCompat.Builder
        // Channels exist only from Android 8.0, where the builder must name a channel id; older
        // versions use the builder without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(
                mNotificationManager,
                id,
                context.getString(R.string.main_task_notification_channel_name)
            )
            builder = NotificationCompat.Builder(context, id);
        }else{
            //Android_8.0以下版本，创建通知方式没区别，可以直接通过new的方法创建
            builder = NotificationCompat.Builder(context);
        }

        builder.setSmallIcon(R.drawable.main_ic_notification)
        builder.color = R.color.common_theme.getColor()
        builder.setContentTitle(title) //设置通知标题
        builder.setContentText(content) //设置通知内容

        builder.setAutoCancel(true) //用户点击后自动删除
        builder.setShowWhen(true); //设置时间显示
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        builder.setCategory(Notification.CATEGORY_EVENT)

        // Without push_json the method returns before notify, so such a message shows no
        // notification at all.
        val json = data["push_json"]
        LogFactory.i("n1njac", "json===>$json")
        if(json.isNullOrEmpty()) return

        val jsonData = json.parseJson(PushJsonData::class.java)
        // jump_schema chooses what a tap opens: 1 the message screen, 2 homework detail, 3 the
        // splash screen with the raw JSON, 4 the live class; any other value still posts the
        // notification, but with no tap action.
        when (jsonData.jump_schema) {
            "1" -> {
                val intent = Intent(context, MsgActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The homework id doubles as the PendingIntent request code; with
                // FLAG_UPDATE_CURRENT a later push with the same code updates the existing
                // PendingIntent instead of adding another.
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        jsonData.homework_id,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            }
            "2" -> {
                val path = "/homework_a/homework_detail"
                val postcard = ARouter.getInstance().build(path)
                // Resolves the route path into the postcard's destination class, which the
                // explicit Intent below needs.
                LogisticsCenter.completion(postcard)
                val destination = postcard.destination
                val intent = Intent(context, destination)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("homework_id", jsonData.homework_id)
                intent.putExtra("msg_id", jsonData.message_id)
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        jsonData.homework_id,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )

            }
            "3" -> {
                val intent = Intent(context, SplashActivity2::class.java)
                // Assigning flags replaces any earlier ones, so this intent carries only
                // FLAG_ACTIVITY_NO_HISTORY, and the unparsed JSON goes along under push_json.
                intent.flags= Intent.FLAG_ACTIVITY_NO_HISTORY
                intent.putExtra("push_json",json)
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        jsonData.message_id,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            }
            "4" ->{
                // Same route resolution as the homework case, but the message id is the request
                // code and the class id is passed on.
                val path = "/live_a/live"
                val postcard = ARouter.getInstance().build(path)
                LogisticsCenter.completion(postcard)
                val destination = postcard.destination
                val intent = Intent(context, destination)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("class_id", jsonData.class_id)
                intent.putExtra("msg_id", jsonData.message_id)
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        jsonData.message_id,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            }
        }
            mNotificationManager.notify(1, builder.build())
    }

    fun cancelAll() {
        mNotificationManager.cancelAll()
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createNotificationChannel(mNotificationManager: NotificationManager, channelId: String, channelName: String) {
        // These settings take effect only the first time the id is registered; later calls with
        // the same id keep the channel's existing settings.
        val mChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
        mChannel.setShowBadge(true) //这个由系统提示用户，设置是否要显示角标
        mChannel.enableLights(true) //是否开启通知指示灯
        mChannel.lightColor = Color.RED //指示灯颜色
        mChannel.description = "Task push" //设置描述
        mChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
        mChannel.importance = NotificationManager.IMPORTANCE_DEFAULT
        mNotificationManager.createNotificationChannel(mChannel)
    }

    companion object {
        private var mNotificationUtils: NotificationUtils? = null
        /**
         * Double-checked creation: the outer check skips locking once the instance exists, and the
         * inner check stops two threads that both saw null from each creating one.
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
