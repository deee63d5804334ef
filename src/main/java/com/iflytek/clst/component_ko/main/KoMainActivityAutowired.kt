/*
 * Fills KoMainActivity's user and level service fields by looking up the ARouter paths
 * /user_s/service and /ko_s/level_service when inject(this) runs in initView. The target and both
 * services are cast with a plain as, so a different target type or an unmatched service makes the
 * cast fail.
 */
package com.iflytek.clst.component_ko.main

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.library_business.route.service.IKoLevelService
import com.iflytek.library_business.services.IUserService

class `KoMainActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as KoMainActivity
        substitute.mUserService = ARouter.getInstance().build("/user_s/service")
            .navigation() as IUserService
        substitute.koLevelService = ARouter.getInstance().build("/ko_s/level_service")
            .navigation() as IKoLevelService
    }


}
