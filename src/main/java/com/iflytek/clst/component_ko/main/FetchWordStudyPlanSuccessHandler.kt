/*
 * On a successful word study plan fetch, stores the plan's items in the view model's study plan
 * list.
 */
package com.iflytek.clst.component_ko.main

import com.iflytek.clst.component_ko.entity.SuWordStudyPlanApiEntity

class FetchWordStudyPlanSuccessHandler (
    private val viewModel: KoViewModel
) : Function1<SuWordStudyPlanApiEntity, Unit> {

    override fun invoke(it: SuWordStudyPlanApiEntity) {
        viewModel.wordStudyPlanList.value = it.items
    }

}
