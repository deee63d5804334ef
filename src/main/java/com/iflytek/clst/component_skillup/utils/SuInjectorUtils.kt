/*
 * Builds ViewModelProvider factories for three skill-up view models, and each factory gives its
 * model whatever SuResRepository.getInstance() returns. ViewModelProvider calls a factory's create
 * only when its store does not already hold that model.
 */
package com.iflytek.clst.component_skillup.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_skillup.home.SkillupMainViewModel
import com.iflytek.clst.component_skillup.skillup.SuResRepository
import com.iflytek.clst.component_skillup.skillup.ranking.SuRankingViewModel
import com.iflytek.clst.component_skillup.skillup.studyreport.SuStudyReportViewModel

/** Factories of the skill-up view models that take the module's repository. */
object SuInjectorUtils {

    /**
     * The requested modelClass is ignored and the factory always builds what the lambda returns,
     * so use each factory only for its own model class.
     */
    private fun factory(create: (SuResRepository) -> ViewModel): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                create(SuResRepository.getInstance()) as T
        }

    fun provideSkillupMainViewModelFactory(): ViewModelProvider.Factory = factory { SkillupMainViewModel(it) }

    fun provideRankingViewModelFactory(): ViewModelProvider.Factory = factory { SuRankingViewModel(it) }

    fun provideStudyReportViewModelFactory(): ViewModelProvider.Factory = factory { SuStudyReportViewModel(it) }
}
