/*
 * Fetches one live class's details by message id and the view model's current live class id. It
 * then emits them into a LiveData scope as a one-element list status, the same status type the
 * class list uses. Any non-success result emits a status with only the text "error".
 */
package com.iflytek.clst.component_ko.main

import androidx.lifecycle.LiveDataScope
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.entity.LiveClassItemEntity
import com.iflytek.clst.component_ko.entity.LiveMainListStatus
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.net.KResult

class LiveDetailBlock(
    private val viewModel: KoViewModel,
    private val msgId: Int
) : suspend (LiveDataScope<LiveMainListStatus>) -> Unit {

    override suspend fun invoke(scope: LiveDataScope<LiveMainListStatus>) {
        // liveClassId is read from the view model at the moment the block runs, so whatever value
        // it holds then is the one sent with the request.
        when (val result = viewModel.repository.fetchLivingDetail(msgId, viewModel.liveClassId)) {
            is KResult.Success -> {
                val resultList = arrayListOf<LiveClassItemEntity>()
                // The detail is mapped field by field like a list item. is_deleted equal to 1
                // means deleted, and the class, teacher and time texts get localized label
                // prefixes.
                result.data.let {
                    resultList.add(
                        LiveClassItemEntity(
                            liveClassId = it.class_id,
                            liveClassType = it.live_pt_type,
                            liveClassTitle = it.class_title,
                            liveClassName = getString(R.string.ko_string_class)+"："+it.team_name,
                            liveTeacherName = getString(R.string.ko_string_teacher)+"："+it.teacher_name,
                            liveClassStatus = it.live_status,
                            liveIsDeleted = it.is_deleted == 1,
                            liveTimePeriod = getString(R.string.ko_string_class_time)+": " + it.create_time,
                            liveClassLink = it.live_link_info,
                            startTime = it.plan_begin_time,
                            endTime = it.plan_end_time
                        )
                    )
                }

                scope.emit(
                    LiveMainListStatus(success = resultList)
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
