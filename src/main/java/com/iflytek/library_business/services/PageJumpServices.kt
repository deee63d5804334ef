/*
 * Declares the ARouter provider interfaces that business code uses to ask other modules for user
 * checks and to open their pages, so a caller needs only the interface and a path, not the module
 * itself. Each one extends IProvider, so an implementation can be fetched lazily with
 * routeServiceOf.
 */
package com.iflytek.library_business.services

import com.alibaba.android.arouter.facade.template.IProvider
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The logged-in user's account checks ("/user_s/service"). */
interface IUserService : IProvider {
    fun checkUserInfoCompleted()
    /** True when the profile is complete; otherwise the page that completes it has been opened. */
    suspend fun checkUserInfoCompletedResult(): Boolean
    fun getUserInfo()
}

interface IAICoursePageJumpService : IProvider {
    fun jumpAICourseHome()
}

interface ICulturePageJumpService : IProvider {
    fun jumpCultureHome(type: Int)
}

interface IHomeworkPageJumpService : IProvider {
    fun jumpHomeworkPreviewDetail(homeworkId: Int, msgId: Int)
    fun jumpHomeworkPreview()
}

interface ILivePageJumpService : IProvider {
    fun jumpLivePage(messageId: Int, classId: Int)
}

interface IMainPageJumpService : IProvider {
    fun jumpMsgPage()
    fun jumpMainPage()
}

interface IPKPageJumpService : IProvider {
    fun jumpPKHome()
}

interface IPinyinPageJumpService : IProvider {
    fun jumpPinyinHome(list: java.util.ArrayList<DataItem>)

    @Parcelize
    data class DataItem(val typeId: Int, val typeName: String) : Parcelable
}
