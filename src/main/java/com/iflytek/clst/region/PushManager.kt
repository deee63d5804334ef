/*
 * Maps a push payload to an Intent for the screen it should open. The JSON is parsed into
 * PushJsonData, and its jump_schema picks an ARouter path. LogisticsCenter.completion resolves
 * that path's destination class, so a plain explicit Intent can be built, and the ids each schema
 * needs are copied into extras. Null or blank JSON and unknown schemas yield null, which
 * NotificationUtils treats as nothing to post and RegionService returns to its caller.
 */
package com.iflytek.clst.region

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.library_business.PushJsonData
import com.iflytek.library_business.utils.JsonParser

object PushManager {
    fun handlePushMsg(context: Context?, json: String?): Intent? {
        var intent: Intent? = null
        if (json == null || json.isBlank()) {
            return null
        }
        // Gson errors from malformed JSON are not caught here and propagate to the caller.
        val jsonData = JsonParser.gson.fromJson(json, PushJsonData::class.java)
        if (jsonData != null) {
            val postcard: Postcard
            when (jsonData.jump_schema) {
                "1" -> {
                    postcard = ARouter.getInstance().build("/main_a/msg")
                    LogisticsCenter.completion(postcard)
                    intent = Intent(context, postcard.destination)
                    // NEW_TASK lets the activity start from a non-activity context, such as a
                    // notification's PendingIntent.
                    intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                "2" -> {
                    // 作业详情
                    postcard = ARouter.getInstance().build("/homework_a/homework_detail")
                    LogisticsCenter.completion(postcard)
                    intent = Intent(context, postcard.destination)
                    intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("homework_id", jsonData.homework_id)
                    intent.putExtra("msg_id", jsonData.message_id)
                }

                "3" -> {
                    postcard = ARouter.getInstance().build("/main_a/splash")
                    LogisticsCenter.completion(postcard)
                    intent = Intent(context, postcard.destination)
                    // Schema 3 uses setFlags, which replaces all flags with NO_HISTORY alone, and
                    // it passes the raw JSON under push_json instead of individual ids.
                    intent!!.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    intent.putExtra("push_json", json)
                }
                // 直播课程
                "4" -> {
                    postcard = ARouter.getInstance().build("/live_a/live")
                    LogisticsCenter.completion(postcard)
                    intent = Intent(context, postcard.destination)
                    intent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("class_id", jsonData.class_id)
                    intent.putExtra("msg_id", jsonData.message_id)
                }

                else -> {
                }
            }
        }
        return intent
    }
}
