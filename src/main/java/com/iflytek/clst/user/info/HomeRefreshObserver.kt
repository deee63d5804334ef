/*
 * Whenever the completeness check emits, posts a home-refresh event on LiveEventBus and finishes
 * the activity. The result is never inspected, even when it is null.
 */
package com.iflytek.clst.user.info

import androidx.lifecycle.Observer
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.KResult
import com.jeremyliao.liveeventbus.LiveEventBus

internal class HomeRefreshObserver(private val activity: UserSetAdultActivity) : Observer<KResult<Boolean>> {
    override fun onChanged(it: KResult<Boolean>?) {
        LiveEventBus
            .get<Any>("ko_msg_key_home_refresh")
            .post(NoneParamsMsgEvent)
        activity.finish()
    }
}
