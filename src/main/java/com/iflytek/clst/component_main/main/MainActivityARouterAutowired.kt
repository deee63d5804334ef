/*
 * Fills MainActivity's service fields from ARouter routes when inject is called with the activity.
 * Each route path is navigated and cast to its service interface. A field is assigned only when
 * that result is non-null, so otherwise it keeps its prior value.
 */
package com.iflytek.clst.component_main.main

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.library_business.route.service.IKoLevelService
import com.iflytek.library_business.services.IHomeworkPageJumpService
import com.iflytek.library_business.services.ILivePageJumpService
import com.iflytek.library_business.services.IUserService

// ARouter looks this class up by name to inject MainActivity's services
class `MainActivity$$ARouter$$Autowired` : ISyringe {
    /**
     * Looked up from ARouter again at the start of each inject call.
     */
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a MainActivity: another type makes this cast throw, and null makes
        // the next line throw.
        val substitute = target as MainActivity?
        substitute!!
        (ARouter.getInstance().build("/homework_s/homework_jump")
                .navigation() as IHomeworkPageJumpService?)?.let { substitute.mJumpHomeworkService = it }
        (ARouter.getInstance().build("/live_s/live_jump").navigation() as ILivePageJumpService?)?.let { substitute.mJumpLiveService = it }
        (ARouter.getInstance().build("/user_s/service").navigation() as IUserService?)?.let { substitute.mUserService = it }
        (ARouter.getInstance().build("/ko_s/level_service").navigation() as IKoLevelService?)?.let { substitute.koLevelService = it }
    }
}
