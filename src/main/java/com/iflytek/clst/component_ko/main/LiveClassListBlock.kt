/*
 * Loads the live classes for one class id from the repository and emits them into a LiveData scope
 * as a list status. Each API item becomes a display entity with localized label prefixes. Any
 * non-success result becomes a status carrying only the text "error".
 */
package com.iflytek.clst.component_ko.main

import androidx.lifecycle.LiveDataScope
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.entity.LiveClassItemEntity
import com.iflytek.clst.component_ko.entity.LiveMainListStatus
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.net.KResult

class LiveClassListBlock(
    private val viewModel: KoViewModel,
    private val classId: Int
) : suspend (LiveDataScope<LiveMainListStatus>) -> Unit {

    override suspend fun invoke(scope: LiveDataScope<LiveMainListStatus>) {
        val result = viewModel.repository.fetchLivingClassList(classId)
        if (result is KResult.Success) {
            val resultList = arrayListOf<LiveClassItemEntity>()
            // Items keep the response order. is_deleted counts as deleted only when it equals 1.
            // The class and teacher texts get localized labels joined by a full-width colon, and
            // the time text gets a label joined by a plain colon and space.
            result.data.items.forEach {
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
        } else {
            // No detail of the failure is passed on to observers.
            scope.emit(
                LiveMainListStatus(error = "error")
            )
        }
    }

}
