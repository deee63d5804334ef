/*
 * Exposes each culture section's tabs, item lists, video details and praise/play results as
 * LiveData backed by the shared CultureCommonRepository. Tab streams load once an observer becomes
 * active, keeping only tabs whose showStatus is 0. List, detail and praise streams are keyed
 * through switchMap. Setting partId restarts every observed list stream, and setting videoId
 * restarts every observed detail stream, so each screen should observe only the streams for its
 * own section. cancelPraise has to store the ticket before it publishes the id, because the cancel
 * stream reads the ticket when it starts.
 */
package com.iflytek.clst.component_culture.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

import com.iflytek.clst.component_culture.api.AddPraiseEntity
import com.iflytek.clst.component_culture.api.CalligraphyRecTanEntity
import com.iflytek.clst.component_culture.api.ClassicalRecTabEntity
import com.iflytek.clst.component_culture.api.IdiomRecTabEntity
import com.iflytek.clst.component_culture.api.NormalRecTabEntity
import com.iflytek.clst.component_culture.api.PoetryRecTabEntity
import com.iflytek.clst.component_culture.common.list.CultureCommonTabEntity
import com.iflytek.library_business.activity.BaseViewModel
import com.iflytek.library_business.net.KResult

import kotlinx.coroutines.Dispatchers

class CultureCommonViewModel : BaseViewModel() {
    /**
     * One repository instance serves every stream in this ViewModel.
     */
    private val repository = CultureCommonRepository.instance

    /**     古文背诵    */
    val classicalTabData = liveData {
        // This block runs when the LiveData first gets an active observer, not when the ViewModel
        // is built.
        val mResult = repository.fetClassicalRecitationTab()
        when(mResult){
            is KResult.Success<ClassicalRecTabEntity> -> {
                val tabList = mResult.data.classicalTab
                // A null or empty tab list emits null data with the message "data null", so
                // observers can tell it apart from a loaded list.
                if (tabList.isNullOrEmpty()){
                    emit(CommonTabStatusData(null,"data null"))
                }else{
                    val mDataList:ArrayList<CultureCommonTabEntity> = ArrayList()
                    for (tabBean in tabList){
                        // Only showStatus 0 adds a tab, and the when has no else branch, so any
                        // value other than 0 is dropped. For example, statuses [0, 1, 2] keep only
                        // the first tab.
                        when(tabBean.showStatus){
                            1 -> continue
                            // The tab label comes from the phase field.
                            0 -> mDataList.add(CultureCommonTabEntity(tabBean.id, tabBean.phase))
                        }
                    }
                    // If every tab is hidden, this emits an empty list rather than null, so it
                    // does not take the "data null" path.
                    emit(CommonTabStatusData(mDataList))
                }
            }
            is KResult.Error -> emit(CommonTabStatusData(null,mResult.errorMsg))
        }
    }

    /**
     * A single id is shared by all five list streams, so each new value reloads every list stream
     * that is currently observed.
     */
    val partId = MutableLiveData<Int>()
    /**
     * Each new partId replaces the previous inner liveData source, so only the newest id's result
     * reaches observers.
     */
    val classicalListData: LiveData<CommonTabListStatusData> = partId.switchMap { paramId ->
        liveData {
            emitClassicalList(repository, paramId)
        }
    }

    /**         中华读书      */
    val normalTabData = liveData {
        // Same flow as classicalTabData, but it reads the chineseReadTab list.
        val mResult = repository.fetNormalRecitationTab()
        when(mResult){
            is KResult.Success<NormalRecTabEntity> -> {
                val tabList = mResult.data.chineseReadTab
                if (tabList.isNullOrEmpty()){
                    emit(CommonTabStatusData(null,"data null"))
                }else{
                    val mDataList:ArrayList<CultureCommonTabEntity> = ArrayList()
                    for (tabBean in tabList){
                        when(tabBean.showStatus){
                            1 -> continue
                            // Normal tabs are labelled with theme instead of phase.
                            0 -> mDataList.add(CultureCommonTabEntity(tabBean.id, tabBean.theme))
                        }
                    }
                    emit(CommonTabStatusData(mDataList))
                }
            }
            is KResult.Error -> emit(CommonTabStatusData(null,mResult.errorMsg))
        }
    }
    /**
     * Keyed by the same partId as classicalListData, so a single assignment drives both.
     */
    val normalListData: LiveData<CommonTabListStatusData> = partId.switchMap { paramId ->
        liveData {
            emitNormalList(repository, paramId)
        }
    }

    /**     中华诗词      */
    val poetryTabData = liveData {
        // Same flow as classicalTabData, but it reads chinesePoetryTab.
        val mResult = repository.fetchPoetryTab()
        when(mResult){
            is KResult.Success<PoetryRecTabEntity> -> {
                val tabList = mResult.data.chinesePoetryTab
                if (tabList.isNullOrEmpty()){
                    emit(CommonTabStatusData(null,"data null"))
                }else{
                    val mDataList:ArrayList<CultureCommonTabEntity> = ArrayList()
                    for (tabBean in tabList){
                        when(tabBean.showStatus){
                            1 -> continue
                            // Poetry tabs are labelled with phase, like the classical tabs.
                            0 -> mDataList.add(CultureCommonTabEntity(tabBean.id, tabBean.phase))
                        }
                    }
                    emit(CommonTabStatusData(mDataList))
                }
            }
            is KResult.Error -> emit(CommonTabStatusData(null,mResult.errorMsg))
        }
    }
    val poetryListData: LiveData<CommonTabListStatusData> = partId.switchMap { paramId ->
        liveData {
            emitPoetryList(repository, paramId)
        }
    }

    /**     中华经典成语      */
    val idiomTabData = liveData {
        // Same flow as classicalTabData, but it reads idiomConferenceTab.
        val mResult = repository.fetchIdiomTab()
        when(mResult){
            is KResult.Success<IdiomRecTabEntity> -> {
                val tabList = mResult.data.idiomConferenceTab
                if (tabList.isNullOrEmpty()){
                    emit(CommonTabStatusData(null,"data null"))
                }else{
                    val mDataList:ArrayList<CultureCommonTabEntity> = ArrayList()
                    for (tabBean in tabList){
                        when(tabBean.showStatus){
                            1 -> continue
                            // Idiom tabs are labelled with year.
                            0 -> mDataList.add(CultureCommonTabEntity(tabBean.id, tabBean.year))
                        }
                    }
                    emit(CommonTabStatusData(mDataList))
                }
            }
            is KResult.Error -> emit(CommonTabStatusData(null,mResult.errorMsg))
        }
    }
    val idiomListData: LiveData<CommonTabListStatusData> = partId.switchMap { paramId ->
        liveData {
            emitIdiomList(repository, paramId)
        }
    }

    /**     传统书法      */
    val calligraphyTabData = liveData {
        // Same flow as classicalTabData, but it reads chineseCalligraphyTab.
        val mResult = repository.fetchCalligraphyTab()
        when(mResult){
            is KResult.Success<CalligraphyRecTanEntity> -> {
                val tabList = mResult.data.chineseCalligraphyTab
                if (tabList.isNullOrEmpty()){
                    emit(CommonTabStatusData(null,"data null"))
                }else{
                    val mDataList:ArrayList<CultureCommonTabEntity> = ArrayList()
                    for (tabBean in tabList){
                        when(tabBean.showStatus){
                            1 -> continue
                            // Calligraphy tabs are labelled with font.
                            0 -> mDataList.add(CultureCommonTabEntity(tabBean.id, tabBean.font))
                        }
                    }
                    emit(CommonTabStatusData(mDataList))
                }
            }
            is KResult.Error -> emit(CommonTabStatusData(null,mResult.errorMsg))
        }
    }
    val calligraphyListData: LiveData<CommonTabListStatusData> = partId.switchMap { paramId ->
        liveData {
            emitCalligraphyList(repository, paramId)
        }
    }

    /**
     * （古文背诵、中华读书、中华诗词、中华经典成语、传统书法）详情
     */
    val videoId = MutableLiveData<String>()
    /**
     * Detail blocks run on Dispatchers.IO, unlike the list and tab blocks, which use the liveData
     * builder's default main dispatcher.
     */
    val classicalDetail: LiveData<CommonDetailStatusData> = videoId.switchMap { paramId ->
        liveData(Dispatchers.IO) {
            emitClassicalDetail(repository, paramId)
        }
    }
    /**
     * All six detail streams share videoId, so each assignment starts a request in every detail
     * stream that is being observed.
     */
    val traditionalDetail: LiveData<CommonDetailStatusData> = videoId.switchMap { paramId ->
        liveData(Dispatchers.IO) {
            emitTraditionalDetail(repository, paramId)
        }
    }
    val normalDetail: LiveData<CommonDetailStatusData> = videoId.switchMap { paramId ->
        liveData(Dispatchers.IO) {
            emitNormalDetail(repository, paramId)
        }
    }
    val poetryDetail: LiveData<CommonDetailStatusData> = videoId.switchMap { paramId ->
        liveData(Dispatchers.IO) {
            emitPoetryDetail(repository, paramId)
        }
    }
    val calligraphyDetail: LiveData<CommonDetailStatusData> = videoId.switchMap { paramId ->
        liveData(Dispatchers.IO) {
            emitCalligraphyDetail(repository, paramId)
        }
    }
    val idiomDetail: LiveData<CommonDetailStatusData> = videoId.switchMap { paramId ->
        liveData(Dispatchers.IO) {
            emitIdiomDetail(repository, paramId)
        }
    }

    /**  点赞  */
    //当前鉴权值
    private var mTicket = ""
    //当前点赞视频Id
    val praiseVideoId = MutableLiveData<String>()
    //视频播放后,视频Id
    val playVideoId = MutableLiveData<String>()
    //当前取消点赞视频Id
    private val cancelPraiseVideoId = MutableLiveData<String>()

    /**
     * Emits the praise outcome for each new praiseVideoId value.
     */
    val praiseResult: LiveData<KResult<AddPraiseEntity>> = praiseVideoId.switchMap { videoId ->
        liveData {
            emitPraiseResult(repository, videoId)
        }
    }
    /**
     * The ticket is read when the inner block starts, so it is the value most recently set by
     * cancelPraise.
     */
    val cancelPraiseResult: LiveData<KResult<Int>> = cancelPraiseVideoId.switchMap { videoId ->
        liveData {
            emitCancelPraiseResult(repository, videoId, mTicket)
        }
    }
    /**
     * Assigning playVideoId after playback starts this request for the played video.
     */
    val videoPlayCount: LiveData<KResult<Int>> = playVideoId.switchMap { videoId ->
        liveData {
            emitVideoPlayCount(repository, videoId)
        }
    }

    /**
     * Publishes a cancel request; this is the only writer of mTicket and cancelPraiseVideoId.
     */
    fun cancelPraise(pVideoId: String, ticket: String = "") {
        // This must be set before the id is assigned, because an observed switchMap starts the
        // inner block, which reads mTicket.
        mTicket = ticket
        // Assigning value requires the main thread; callers on other threads would need postValue.
        cancelPraiseVideoId.value = pVideoId
    }
}
