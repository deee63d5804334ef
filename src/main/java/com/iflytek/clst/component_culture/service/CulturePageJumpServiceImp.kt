/*
 * Maps a culture type code to an ARouter path and navigates there. Types 2 to 5 open the shared
 * list page and pass the type along, while 1 and any other value open the recitation page. init
 * does nothing, so no setup call is needed first.
 */
package com.iflytek.clst.component_culture.service

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.library_business.services.ICulturePageJumpService

class CulturePageJumpServiceImp : ICulturePageJumpService {

    override fun init(context: Context) {}

    override fun jumpCultureHome(type: Int) {
        when(type){
            1->"/culture_a/recitation"
            2->"/culture_a/common_list"
            3->"/culture_a/common_list"
            4->"/culture_a/common_list"
            5->"/culture_a/common_list"
            else->"/culture_a/recitation"
        }.also { routerPath ->
            // List pages need the culture type to pick their content
            if (routerPath.endsWith("list")) {
                ARouter.getInstance().build(routerPath)
                    .withInt("type",type)
                    .navigation()
            } else {
                ARouter.getInstance().build(routerPath)
                    .navigation()
            }
        }
    }
}
