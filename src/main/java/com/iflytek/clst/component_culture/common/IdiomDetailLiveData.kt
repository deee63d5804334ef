/*
 * Builds idiom conference detail data in the same way as the classical detail flow: it checks that
 * the detail list is non-empty, maps the recommendations to cover entities, parses the first
 * entry's JSON content into video segments and emits a VideoDetailEntity. Unlike the classical
 * flow, it passes the entry's source through and never builds a Part. Empty data, parse failures
 * and repository errors each emit an error status.
 */
package com.iflytek.clst.component_culture.common

import androidx.lifecycle.LiveDataScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_culture.api.VideoInnerContentEntity
import com.iflytek.clst.component_culture.common.play.VideoDetailEntity
import com.iflytek.clst.component_culture.recitation.CrosswiseCoverContentEntity
import com.iflytek.library_business.net.KResult

internal suspend fun LiveDataScope<CommonDetailStatusData>.emitIdiomDetail(
    repository: CultureCommonRepository, id: String
) {
    val resp = repository.fetchIdiomRecitationDetail(id)
    when (resp) {
        is KResult.Success -> {
            val detail = resp.data.idiomConferenceDetail
            if (detail.isEmpty()) {
                emit(CommonDetailStatusData(error = "empty list"))
                return
            }
            val recommendList = ArrayList<CrosswiseCoverContentEntity>()
            resp.data.idiomConferenceRecommend.forEach {
                recommendList.add(
                    CrosswiseCoverContentEntity(
                        "${it.id}", "${it.coverUrl}", it.title, it.playCount, it.praiseCount
                    )
                )
            }
            try {
                // Only the first parsed segment's video is used; any further segments are parsed
                // but not otherwise read.
                val contentList = Gson().fromJson<List<VideoInnerContentEntity>>(
                    detail[0].content, object : TypeToken<List<VideoInnerContentEntity>>() {}.type
                ) ?: throw Exception("json:${detail[0].content} \n parse json failed")
                // Positional arguments: source fills the slot before suggestions, and the trailing
                // null is the part, so idiom details never carry segment parts.
                val value =
                    VideoDetailEntity(
                        "${detail[0].id}",
                        detail[0].title,
                        "${contentList.getOrNull(0)?.video ?: ""}",
                        detail[0].playCount,
                        detail[0].praiseCount,
                        detail[0].coverUrl ?: "",
                        detail[0].source,
                        recommendList,
                        null
                    )
                emit(CommonDetailStatusData(value))
            } catch (e: Exception) {
                // A malformed content string is reported with the same "empty list" message as a
                // missing detail entry.
                emit(CommonDetailStatusData(error = "empty list"))
            }
        }

        is KResult.Error -> {
            emit(CommonDetailStatusData(error = resp.errorMsg))
        }
    }
}
