/*
 * Converts the repository's classical recitation detail response into a CommonDetailStatusData
 * emitted into a LiveData builder scope. On success it uses only the first detail entry and maps
 * the recommendations to cover entities. It then parses that entry's JSON content string into
 * video segments with Gson and builds a VideoDetailEntity around them. An empty detail list, a
 * parse failure or a KResult.Error emits an error status instead of data.
 */
package com.iflytek.clst.component_culture.common

import androidx.lifecycle.LiveDataScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_culture.api.VideoInnerContentEntity
import com.iflytek.clst.component_culture.common.play.VideoDetailEntity
import com.iflytek.clst.component_culture.recitation.CrosswiseCoverContentEntity
import com.iflytek.library_business.net.KResult

internal suspend fun LiveDataScope<CommonDetailStatusData>.emitClassicalDetail(
    repository: CultureCommonRepository, id: String
) {
    val resp = repository.fetClassicalRecitationDetail(id)
    when (resp) {
        is KResult.Success -> {
            val detail = resp.data.classicalReadDetail
            // Only detail[0] is read below, so an empty list is reported as the "empty list" error
            // and the function returns before indexing it.
            if (detail.isEmpty()) {
                emit(CommonDetailStatusData(error = "empty list"))
                return
            }
            val recommendList = ArrayList<CrosswiseCoverContentEntity>()
            resp.data.classicalRecommend.forEach {
                recommendList.add(
                    CrosswiseCoverContentEntity(
                        "${it.id}", it.coverUrl, it.title, it.playCount, it.praiseCount
                    )
                )
            }
            try {
                // Gson can return null here, for example for empty content; the elvis throw sends
                // that case to the same catch as malformed JSON.
                val contentList = Gson().fromJson<List<VideoInnerContentEntity>>(
                    detail[0].content, object : TypeToken<List<VideoInnerContentEntity>>() {}.type
                ) ?: throw Exception("json:${detail[0].content} \n parse json failed")
                // Part is built only when there are at least three segments: two segments give
                // null, while five use the first three and ignore the rest.
                val part = if (contentList.size >= 3){
                    VideoDetailEntity.Part(
                        "${contentList.getOrNull(0)?.video ?: ""}",
                        contentList.getOrNull(0)?.context ?: "",
                        "${contentList.getOrNull(1)?.video ?: ""}",
                        contentList.getOrNull(1)?.context ?: "",
                        "${contentList.getOrNull(2)?.video ?: ""}",
                        contentList.getOrNull(2)?.context ?: "",
                    )
                }else{
                    null
                }
                // The first segment's video becomes the main video; an empty segment list leaves
                // it as "" without failing.
                val value = VideoDetailEntity(
                    "${detail[0].id}",
                    detail[0].title,
                    "${contentList.getOrNull(0)?.video ?: ""}",
                    detail[0].playCount,
                    detail[0].praiseCount,
                    detail[0].coverUrl ?: "",
                    suggestions = recommendList,
                    part = part
                )
                emit(CommonDetailStatusData(value))
            } catch (e: Exception) {
                // Every exception in the parse-and-build block gets the same "empty list" message
                // as an empty detail list.
                emit(CommonDetailStatusData(error = "empty list"))
            }
        }

        is KResult.Error -> {
            emit(CommonDetailStatusData(error = resp.errorMsg))
        }
    }
}
