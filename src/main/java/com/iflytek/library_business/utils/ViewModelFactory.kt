/*
 * Builds ViewModels by reflection. It passes bundle when the first public constructor starts with
 * a Bundle, and otherwise uses the no-argument constructor.
 */
package com.iflytek.library_business.utils

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(val bundle: Bundle?) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // 获取第一个构造函数
        val constructorFun = modelClass.constructors[0]
        // 判断第一个构造函数的第一个参数是否为 Bundle
        val isBundleClass =
            constructorFun.parameterTypes.isNotEmpty() && constructorFun.parameterTypes[0].simpleName == "Bundle"
        // newInstance gets only bundle, so that constructor must take exactly one argument.
        if (isBundleClass) {
            // 创建这个 ViewModel，传入构造函数参数
            return constructorFun.newInstance(bundle) as T
        } else {
            return modelClass.newInstance()
        }
    }

}
