package com.iflytek.clst.component_main.usersetting

import com.iflytek.clst.component_main.api.MainApiService
import com.iflytek.clst.component_main.api.UserCardInfoItemEntity
import com.iflytek.clst.component_main.api.UserTeamInfoEntity
import com.iflytek.library_business.net.BaseRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RetrofitManager

/**
 * Profile edits, passwords and study cards of the signed-in student.
 */
class UserSettingRepository private constructor() : BaseRepository() {
    private val apiClazz = MainApiService::class.java

    suspend fun userInfoEdit(nickname: String): KResult<String> = callSafety {
        RetrofitManager.service(apiClazz)
            .userInfoEdit(MainApiService.EditUserInfoBody(nickname = nickname))
            .carryOutResponse()
    }

    suspend fun bindCard(cardId: String, pwd: String): KResult<String> = callSafety {
        RetrofitManager.service(apiClazz).bindCard(cardId, pwd).carryOutResponse()
    }

    suspend fun resetPwd(old: String, new: String): KResult<String> = callSafety {
        RetrofitManager.service(apiClazz).resetPwd(old, new).carryOutResponse()
    }

    suspend fun requestResetCode(mail: String): KResult<String> = callSafety {
        RetrofitManager.service(apiClazz).requestResetPwdCode(mail).carryOutResponse()
    }

    suspend fun resetPwdByCode(mail: String, pwd: String, code: String): KResult<String> = callSafety {
        RetrofitManager.service(apiClazz).resetPwdByCode(code, pwd, mail).carryOutResponse()
    }

    suspend fun fetchCardInfo(): KResult<UserCardInfoItemEntity> = callSafety {
        RetrofitManager.service(apiClazz).fetchCardInfo().carryOutResponse()
    }

    suspend fun fetchTeamInfo(): KResult<UserTeamInfoEntity> = callSafety {
        RetrofitManager.service(apiClazz).fetchTeamInfo().carryOutResponse()
    }

    companion object {
        @Volatile
        private var instance: UserSettingRepository? = null

        fun getInstance(): UserSettingRepository = instance ?: synchronized(this) {
            instance ?: UserSettingRepository().also { instance = it }
        }
    }
}
