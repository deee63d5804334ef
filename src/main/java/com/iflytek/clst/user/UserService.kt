/*
 * Implements IUserService by passing user info checks and loads to a lazily built UserRepository,
 * either fire-and-forget on GlobalScope or as a suspending call that returns a Boolean.
 */
package com.iflytek.clst.user

import android.content.Context
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.services.IUserService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserService : IUserService {

    private val repo: UserRepository by lazy {
        UserRepository()
    }

    override fun init(context: Context?) {

    }
    override fun checkUserInfoCompleted(){
        GlobalScope.launch {
            repo.checkHasInfoNotComplete()
        }
    }

    override fun getUserInfo() {
        GlobalScope.launch {
            repo.getUserInfo()
        }
    }

    override suspend fun checkUserInfoCompletedResult(): Boolean {
        val result = repo.checkHasInfoNotComplete()
        // Any result other than Success yields false.
        return if (result is KResult.Success) result.data else false
    }
}
