package com.iflytek.clst.component_textbook.normal.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_textbook.normal.common.TbCommonRepository
import com.iflytek.clst.component_textbook.normal.subject.SubjectRepository

/**
 * View model factories of the textbook screens: each builds the asked view model class through
 * its constructor taking the repository (TbCommonViewModel: TbCommonRepository, SubjectViewModel:
 * SubjectRepository).
 */
object TbInjectUtils {
    fun provideCommonViewModelFactory(): ViewModelProvider.Factory = factoryOf(TbCommonRepository.getInstance())

    fun provideSubjectViewModelFactory(): ViewModelProvider.Factory = factoryOf(SubjectRepository())

    private fun factoryOf(repository: Any) = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.getConstructor(repository.javaClass).newInstance(repository)
    }
}
