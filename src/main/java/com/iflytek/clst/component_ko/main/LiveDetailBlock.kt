package com.iflytek.clst.component_ko.main

import androidx.lifecycle.LiveDataScope
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.entity.LiveClassItemEntity
import com.iflytek.clst.component_ko.entity.LiveMainListStatus
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.net.KResult

/**
 * Wraps a single detail record in a one-element list so it uses the same LiveMainListStatus shape
 * as the class list.
 */
class LiveDetailBlock(
    private val viewModel: KoViewModel,
    private val msgId: Int
) : suspend (LiveDataScope<LiveMainListStatus>) -> Unit {

    override suspend fun invoke(scope: LiveDataScope<LiveMainListStatus>) {
        // viewModel.liveClassId is read when the block runs, not when it is built, so its value at
        // that moment is what gets sent.
        when (val result = viewModel.repository.fetchLivingDetail(msgId, viewModel.liveClassId)) {
            is KResult.Success -> {
                val resultList = arrayListOf<LiveClassItemEntity>()
                result.data.let {
                    resultList.add(
                        LiveClassItemEntity(
                            teamId = it.class_id,
                            pdSubjectType = it.live_pt_type,
                            title = it.class_title,
                            teamName = getString(R.string.ko_string_class)+"："+it.team_name,
                            teacherName = getString(R.string.ko_string_teacher)+"："+it.teacher_name,
                            liveStatus = it.live_status,
                            deleteFlag = it.is_deleted == 1,
                            lastTime = getString(R.string.ko_string_class_time)+": " + it.create_time,
                            liveLinkInfo = it.live_link_info,
                            planBeginTime = it.plan_begin_time,
                            planEndTime = it.plan_end_time
                        )
                    )
                }

                scope.emit(
                    LiveMainListStatus(list = resultList)
                )
            }

            else -> {
                scope.emit(
                    LiveMainListStatus(error = "error")
                )
            }
        }
    }

}
