/*
 * Exposes the repository's profile actions as LiveData for the user settings screen. Nickname
 * edits flow through a MutableLiveData and switchMap, so setting a name starts one repository
 * call. Card binding and password resets each build a fresh LiveData per call. The card and team
 * summary fetches both results in parallel and merges them with the plus operator defined at the
 * bottom.
 */
package com.iflytek.clst.component_main.usersetting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.iflytek.clst.component_main.api.UserCardInfoItemEntity
import com.iflytek.clst.component_main.api.UserTeamInfoEntity
import com.iflytek.library_business.net.KResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * 个人中心
 */
class UserSettingViewModel(private val repository: UserSettingRepository) : ViewModel() {
    private val nickName = MutableLiveData<String>()
    /**
     * switchMap drops the previous inner LiveData when a new name arrives, so observers see only
     * the latest edit's result; nothing emits before editNickName is called.
     */
    val editUserInfoResult: LiveData<KResult<String>> = Transformations.switchMap(nickName) { name ->
        liveData {
            emit(repository.userInfoEdit(name))
        }
    }

    fun editNickName(name: String) {
        // setValue must be called on the main thread.
        nickName.value = name
    }

    /**
     * Each call returns a new LiveData whose request starts only once it has an active observer.
     */
    fun bindCard(cardId: String, pwd: String) = liveData {
        emit(repository.bindCard(cardId, pwd))
    }

    fun resetPwd(old: String, new: String) = liveData {
        emit(repository.resetPwd(old, new))
    }

    fun requestResetCode(mail: String) = liveData {
        emit(repository.requestResetCode(mail))
    }

    fun resetPwdByCode(mail: String, pwd: String, code: String) = liveData {
        emit(repository.resetPwdByCode(mail, pwd, code))
    }

    // Card info and team info are fetched concurrently, then merged.
    val userTotalCardInfo = liveData {
        // withContext returns only after both async children finish; if one throws, the other is
        // cancelled and the exception propagates.
        var result = withContext(Dispatchers.IO) {
            val cardDataDef = async {
                repository.fetchCardInfo()
            }
            val teamDef = async {
                repository.fetchTeamInfo()
            }
            // Operand order matters: the plus operator is defined only with the card result on the
            // left.
            cardDataDef.await() + teamDef.await()
        }
        emit(result)
    }

    /**
     * Yields the empty default unless both results are Success; only the first card is used (none
     * bound: no code and no expiry), and a null team list gives an empty name list.
     */
    operator fun KResult<UserCardInfoItemEntity>.plus(other: KResult<UserTeamInfoEntity>): UserCardMergedData {
        if (this is KResult.Success && other is KResult.Success) {
            val ari = this.data.items
            val tif = other.data
            val inviteCode = ari.firstOrNull()?.card_code ?: ""
            val expTime = ari.firstOrNull()?.expired_at ?: ""
            val teamList = arrayListOf<String>()
            tif.info?.forEach {
                teamList.add(it.team_name)
            }
            return UserCardMergedData(true, inviteCode, expTime, teamList)
        }
        return UserCardMergedData()
    }

}
