package com.iflytek.clst.component_ko.main

import androidx.lifecycle.LiveDataScope
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.entity.LiveClassItemEntity
import com.iflytek.clst.component_ko.entity.LiveMainListStatus
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.net.KResult

/**
 * Emits exactly one status per call: either the mapped list or an error, never both.
 */
class LiveClassListBlock(
    private val viewModel: KoViewModel,
    private val classId: Int
) : suspend (LiveDataScope<LiveMainListStatus>) -> Unit {

    override suspend fun invoke(scope: LiveDataScope<LiveMainListStatus>) {
        val result = viewModel.repository.fetchLivingClassList(classId)
        if (result is KResult.Success) {
            val resultList = arrayListOf<LiveClassItemEntity>()
            // An empty items list still emits a list status with an empty list, not an error. Only
            // is_deleted equal to 1 counts as deleted.
            result.data.items.forEach {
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
        } else {
            scope.emit(
                LiveMainListStatus(error = "error")
            )
        }
    }

}
