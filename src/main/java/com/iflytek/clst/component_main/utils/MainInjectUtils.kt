/*
 * Supplies ViewModel factories for the main component's screens, each built around the repository
 * returned by that repository's getInstance. Every call creates a new factory; whether
 * repositories are shared depends on those getInstance methods. The login provider returns the
 * startup factory backed by StartupRepository.
 */
package com.iflytek.clst.component_main.utils

import com.iflytek.clst.component_main.factory.MainViewModelFactory
import com.iflytek.clst.component_main.factory.MsgViewModelFactory
import com.iflytek.clst.component_main.factory.StartupViewModelFactory
import com.iflytek.clst.component_main.factory.UserSettingViewModelFactory
import com.iflytek.clst.component_main.main.MainRepository
import com.iflytek.clst.component_main.msg.MsgRepository
import com.iflytek.clst.component_main.startup.StartupRepository
import com.iflytek.clst.component_main.usersetting.UserSettingRepository

object MainInjectUtils {
    fun provideLoginViewModelFactory(): StartupViewModelFactory {
        return StartupViewModelFactory(StartupRepository.getInstance())
    }

    fun provideMainViewModelFactory(): MainViewModelFactory {
        return MainViewModelFactory(MainRepository.getInstance())
    }

    fun provideUserSettingViewModelFactory(): UserSettingViewModelFactory {
        return UserSettingViewModelFactory(UserSettingRepository.getInstance())
    }

    fun provideMsgViewModelFactory(): MsgViewModelFactory {
        return MsgViewModelFactory(MsgRepository.getInstance())
    }
}
