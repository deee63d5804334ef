/*
 * Fetches homework data from the server as a single shared repository. Every method takes the
 * HwApiService proxy from RetrofitManager, passes the call's response through carryOutResponse,
 * and wraps that in callSafety, so callers get a KResult instead of the raw response. The methods
 * share no state beyond apiClazz.
 */
package com.iflytek.clst.component_homework.normal.home

import com.iflytek.clst.component_homework.normal.api.HwApiService
import com.iflytek.library_business.net.BaseRepository
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.net.RetrofitManager

class HwHomeRepository : BaseRepository() {
    private val apiClazz = HwApiService::class.java

    companion object {
        /**
         * Volatile makes a newly assigned instance visible to other threads without locking.
         */
        @Volatile
        private var instance: HwHomeRepository? = null

        fun getInstance(): HwHomeRepository {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            return instance ?: synchronized(this) {
                instance ?: HwHomeRepository().also { instance = it }
            }
        }

        private const val TAG = "HwHomeRepository"
    }

    /*** 获取未完成的作业 */
    suspend fun fetchUnfinishedHwList(page: Int, limit: Int): KResult<HwPreviewListApiEntity> {
        return callSafety {
            carryOutResponse(RetrofitManager.service(apiClazz).fetchUnfinishedHwList(page, limit))
        }
    }

    /*** 获取所有作业 */
    suspend fun fetchAllHwList(page: Int, limit: Int): KResult<HwPreviewListApiEntity> {
        return callSafety { carryOutResponse(RetrofitManager.service(apiClazz).fetchAllHwList(page, limit)) }
    }

    /*** 获取作业中的具体信息 */
    suspend fun fetchHomeworkDetailList(homeworkId: Int, msgId: Int): KResult<HwPreviewDetailApiEntity> {
        return callSafety {
            // The labelled return gives the same value as the bare last expression in the sibling
            // methods.
            return@callSafety carryOutResponse(RetrofitManager.service(apiClazz).fetchHomeworkDetailList(homeworkId, msgId))
        }
    }

    /*** 获取文件下载信息 */
    suspend fun fetchDownloadInfo(topicId: Int): KResult<CommonResInfoApiEntity> {
        return callSafety {
            carryOutResponse(RetrofitManager.service(apiClazz).fetchDownloadInfo(topicId))
        }
    }

    /*** 查看作业是否可点评 */
    suspend fun checkTchReview(homeworkId: Int) : KResult<Boolean> {
        return callSafety {
            carryOutResponse(RetrofitManager.service(apiClazz).checkTchReview(homeworkId))
        }
    }
}
