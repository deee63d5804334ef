/*
 * Looks up a route path through ARouter and returns the result only if it is an IPayService;
 * otherwise it returns null.
 */
package com.iflytek.clst.user.vip

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.library_business.route.service.IPayService

class PayServiceProvider(private val path: String) : () -> IProvider? {
    override fun invoke(): IProvider? {
        return ARouter.getInstance().build(path).navigation() as? IPayService
    }
}
