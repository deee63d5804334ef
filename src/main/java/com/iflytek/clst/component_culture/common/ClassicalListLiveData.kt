/*
 * Fetches the classical recitation task list for a numeric id and emits each task as a cover
 * entity inside a CommonTabListStatusData, or emits the repository's error message on
 * KResult.Error.
 */
package com.iflytek.clst.component_culture.common

import androidx.lifecycle.LiveDataScope
import com.iflytek.clst.component_culture.recitation.CrosswiseCoverContentEntity
import com.iflytek.library_business.net.KResult

internal suspend fun LiveDataScope<CommonTabListStatusData>.emitClassicalList(
    repository: CultureCommonRepository, id: Int
) {
    when (val resp = repository.fetClassicalRecitationList(id)) {
        is KResult.Success -> {
            val dataList = ArrayList<CrosswiseCoverContentEntity>()
            // A null tasks list is not treated as an error; it emits an empty list as a successful
            // result.
            resp.data.tasks?.forEach {
                dataList.add(
                    CrosswiseCoverContentEntity(
                        "${it.id}",
                        it.coverUrl,
                        it.title,
                        it.playCount,
                        it.praiseCount
                    )
                )
            }
            emit(CommonTabListStatusData(dataList))
        }

        is KResult.Error -> {
            emit(CommonTabListStatusData(error = resp.errorMsg))
        }
    }
}
