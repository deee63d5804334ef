/*
 * Implements the PK page-jump service by routing to the "/pk_a/home" path through ARouter; init
 * does nothing.
 */
package com.iflytek.clst.component_pk.service

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.library_business.services.IPKPageJumpService

class PKPageJumpServiceImpl : IPKPageJumpService {

    override fun jumpPKHome() {
        ARouter.getInstance()
            .build("/pk_a/home")
            .navigation()
    }

    override fun init(context: Context) {
    }
}
