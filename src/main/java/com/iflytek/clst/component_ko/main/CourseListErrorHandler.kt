/*
 * On a failed course fetch, posts a fixed network error to the view model's course data and drops
 * the received error.
 */
package com.iflytek.clst.component_ko.main

import com.iflytek.library_business.net.KResult

class CourseListErrorHandler (
    private val viewModel: KoViewModel
) : Function1<KResult.Error, Unit> {

    override fun invoke(it: KResult.Error) {
        viewModel._aiCourseData.postValue(
            KResult.Error(KResult.Error.TYPE_NET, "Net Error")
        )
    }

}
