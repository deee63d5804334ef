/*
 * Wraps the view model's course-list fetch for one tab as a suspending function of a coroutine
 * scope. It returns the repository result unchanged and ignores the scope argument.
 */
package com.iflytek.clst.component_ko.main

import com.iflytek.clst.component_ko.entity.AICourseApiEntity
import com.iflytek.library_business.net.KResult
import kotlinx.coroutines.CoroutineScope

class CourseResultBlock (
    private val viewModel: KoViewModel,
    private val tabId: Int
) : suspend (CoroutineScope) -> KResult<AICourseApiEntity> {

    override suspend fun invoke(scope: CoroutineScope): KResult<AICourseApiEntity> {
        return viewModel.repository.fetchCurrentTabCourseList(tabId)
    }

}
