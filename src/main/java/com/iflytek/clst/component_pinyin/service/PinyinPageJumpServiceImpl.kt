/*
 * Opens the pinyin home page through ARouter's "/PINYIN_a/home" route, passing the given items as
 * a parcelable list under "list"; init does nothing.
 */
package com.iflytek.clst.component_pinyin.service

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.library_business.services.IPinyinPageJumpService

class PinyinPageJumpServiceImpl : IPinyinPageJumpService {
    override fun init(context: Context) {
    }

    override fun jumpPinyinHome(list: java.util.ArrayList<IPinyinPageJumpService.DataItem>) {
        ARouter.getInstance().build("/PINYIN_a/home")
            .withParcelableArrayList("list", list)
            .navigation()
    }
}
