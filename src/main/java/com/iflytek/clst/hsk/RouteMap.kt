/*
 * Identifies this routing component as "hsk"; registration just runs the inherited behaviour.
 */
package com.iflytek.clst.hsk

import com.iflytek.ksf.component.IRouteMap

class RouteMap : IRouteMap {

    override fun register() {
        super.register()
    }

    override fun componentName(): String {
       return "hsk"
    }
}
