/*
 * Hosts the AI course answering fragment, building it from the launch arguments, and posts a
 * refresh event whenever the activity pauses so the lesson list can reload.
 */
package com.iflytek.clst.component_aicourse.answer

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.iflytek.ksf.view.KsfFragmentBoxActivity
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.jeremyliao.liveeventbus.LiveEventBus

class AIAnswerActivity : KsfFragmentBoxActivity() {

    override fun onCreateFragment(arguments: Bundle): Fragment {
        return AILogicLayer.newInstance(arguments)
    }

    override fun onPause() {
        super.onPause()
        // 通知课程列表刷新
        LiveEventBus.get<Any>("ac_msg_key_refresh_lesson_list").post(NoneParamsMsgEvent)
    }
}
