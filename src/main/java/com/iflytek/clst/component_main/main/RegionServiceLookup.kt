/*
 * Resolves an ARouter provider by path and returns it only when it implements IRegionService.
 */
package com.iflytek.clst.component_main.main

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.library_business.route.service.IRegionService

class RegionServiceLookup (private val path: String) : () -> IProvider? {
    override fun invoke(): IProvider? {
        // Any result that is not an IRegionService, null included, becomes null.
        return ARouter.getInstance().build(path).navigation() as? IRegionService
    }
}
