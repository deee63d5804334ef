/*
 * Resolves an ARouter provider by path and returns it only when it implements ILevelService.
 */
package com.iflytek.clst.component_main.main

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.library_business.route.service.ILevelService

class LevelServiceLookup (private val path: String) : () -> IProvider? {
    override fun invoke(): IProvider? {
        // Any result that is not an ILevelService, null included, becomes null.
        return ARouter.getInstance().build(path).navigation() as? ILevelService
    }
}
