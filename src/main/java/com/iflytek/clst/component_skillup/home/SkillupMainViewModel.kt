package com.iflytek.clst.component_skillup.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.iflytek.clst.component_skillup.api.FuncAuthorizeData
import com.iflytek.clst.component_skillup.api.HomeBannerData
import com.iflytek.clst.component_skillup.api.PinyinItem
import com.iflytek.clst.component_skillup.api.PushMsgNumData
import com.iflytek.clst.component_skillup.skillup.SuResRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.UserUtil
import kotlinx.coroutines.launch

/**
 * The skill-up home's data: which functions the user may see ([authorizeData], loaded again by
 * [authorizeDataRefresh]), the banners and the unread message count ([load]; none when logged out).
 */
class SkillupMainViewModel(private val repository: SuResRepository) : ViewModel() {

    /** The pinyin entries of the last function list, handed to the pinyin module. */
    val pinyinItems = mutableListOf<PinyinItem>()

    private val _authorizeData = MutableLiveData<KResult<FuncAuthorizeData>>()
    val authorizeData: LiveData<KResult<FuncAuthorizeData>> = _authorizeData

    fun authorizeDataRefresh() {
        viewModelScope.launch { _authorizeData.value = repository.fetchFuncAuthorizeList() }
    }

    fun bannerData(): LiveData<KResult<HomeBannerData>> = liveData {
        emit(repository.fetchBannerList())
    }

    private val _unReadMsgNum = MutableLiveData<KResult<PushMsgNumData>>()
    val unReadMsgNum: LiveData<KResult<PushMsgNumData>> = _unReadMsgNum

    fun load() {
        if (!UserUtil.isLogin()) {
            _unReadMsgNum.value = KResult.Success(PushMsgNumData(0))
            return
        }
        viewModelScope.launch { _unReadMsgNum.value = repository.fetchUnreadMsgNum() }
    }
}
