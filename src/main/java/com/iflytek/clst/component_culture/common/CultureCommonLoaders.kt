/*
 * Turns CultureCommonRepository results into the status objects the culture pages observe,
 * emitting each one into a LiveDataScope. List loaders map every task of a NormalRecListEntity to
 * a CrosswiseCoverContentEntity with a string id. Detail loaders reduce a section's response to
 * its first detail row plus its recommendations. They then hand both to emitDetail, which parses
 * the row's JSON content and builds a VideoDetailEntity. Failures are emitted as error statuses
 * carrying errorMsg. The praise loaders emit the repository's KResult unchanged.
 */
package com.iflytek.clst.component_culture.common

import androidx.lifecycle.LiveDataScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_culture.api.AddPraiseEntity
import com.iflytek.clst.component_culture.api.NormalRecListEntity
import com.iflytek.clst.component_culture.api.VideoInnerContentEntity
import com.iflytek.clst.component_culture.common.play.VideoDetailEntity
import com.iflytek.clst.component_culture.recitation.CrosswiseCoverContentEntity
import com.iflytek.library_business.net.KResult

/*
 * The lists and details of the sections other than the classical one, in the way of the classical
 * list and the idiom detail: one status per call.
 */

internal suspend fun LiveDataScope<CommonTabListStatusData>.emitNormalList(repository: CultureCommonRepository, id: Int) =
    emitTaskList(repository.fetNormalRecitationList(id))

internal suspend fun LiveDataScope<CommonTabListStatusData>.emitPoetryList(repository: CultureCommonRepository, id: Int) =
    emitTaskList(repository.fetchPoetryList(id))

internal suspend fun LiveDataScope<CommonTabListStatusData>.emitIdiomList(repository: CultureCommonRepository, id: Int) =
    emitTaskList(repository.fetchIdiomList(id))

internal suspend fun LiveDataScope<CommonTabListStatusData>.emitCalligraphyList(repository: CultureCommonRepository, id: Int) =
    emitTaskList(repository.fetchCalligraphyList(id))

/**
 * tasks may be null, and orEmpty turns that into an empty list. A successful call with no tasks
 * therefore emits an empty list status, not an error.
 */
private suspend fun LiveDataScope<CommonTabListStatusData>.emitTaskList(resp: KResult<NormalRecListEntity>) {
    when (resp) {
        is KResult.Success -> emit(CommonTabListStatusData(resp.data.tasks.orEmpty().map {
            // Numeric ids become strings, so 42 gives "42", and every section feeds the same
            // String-keyed cover item.
            CrosswiseCoverContentEntity("${it.id}", it.coverUrl, it.title, it.playCount, it.praiseCount)
        }))
        is KResult.Error -> emit(CommonTabListStatusData(error = resp.errorMsg))
    }
}

/** One detail row of any section, as the play page needs it. */
private class DetailRow(
    val id: Any, val title: String, val content: String?, val playCount: Int, val praiseCount: Int,
    val coverUrl: String?, val source: String?
)

/**
 * Inside run, a bare id would resolve to the String parameter rather than the detail's field, so
 * this.id is written out. filterNotNull drops null recommendations before they are mapped.
 */
internal suspend fun LiveDataScope<CommonDetailStatusData>.emitPoetryDetail(repository: CultureCommonRepository, id: String) =
    emitDetail(repository.fetchPoetryDetail(id)) { d ->
        d.chinesePoetryDetail.firstOrNull()?.run { DetailRow(this.id, title, content, playCount, praiseCount, coverUrl, source) } to
            d.chinesePoetryRecommend.filterNotNull().map { CrosswiseCoverContentEntity("${it.id}", it.coverUrl, it.title, it.playCount, it.praiseCount) }
    }

/**
 * Only the first detail row is kept. An empty detail list gives a null row and, in emitDetail, the
 * "empty list" error.
 */
internal suspend fun LiveDataScope<CommonDetailStatusData>.emitNormalDetail(repository: CultureCommonRepository, id: String) =
    emitDetail(repository.fetNormalRecitationDetail(id)) { d ->
        d.chineseReadDetail.firstOrNull()?.run { DetailRow(this.id, title, content, playCount, praiseCount, coverUrl, source) } to
            d.chineseReadRecommend.map { CrosswiseCoverContentEntity("${it.id}", it.coverUrl, it.title, it.playCount, it.praiseCount) }
    }

/**
 * Traditional ids are already Strings. DetailRow takes Any, so Long and String ids share one path
 * and are stringified in emitDetail.
 */
internal suspend fun LiveDataScope<CommonDetailStatusData>.emitTraditionalDetail(repository: CultureCommonRepository, id: String) =
    emitDetail(repository.fetTraditionalRecitationDetail(id)) { d ->
        d.traditionalReadDetail.firstOrNull()?.run { DetailRow(this.id, title, content, playCount, praiseCount, coverUrl, source) } to
            d.traditionalReadRecommend.map { CrosswiseCoverContentEntity("${it.id}", it.coverUrl, it.title, it.playCount, it.praiseCount) }
    }

internal suspend fun LiveDataScope<CommonDetailStatusData>.emitCalligraphyDetail(repository: CultureCommonRepository, id: String) =
    emitDetail(repository.fetchCalligraphyDetail(id)) { d ->
        d.chineseCalligraphyDetail.firstOrNull()?.run { DetailRow(this.id, title, content, playCount, praiseCount, coverUrl, source) } to
            d.chineseCalligraphyRecommend.map { CrosswiseCoverContentEntity("${it.id}", it.coverUrl, it.title, it.playCount, it.praiseCount) }
    }

/** The first clip of the row's content plays; an empty detail or unreadable content is an error. */
private suspend fun <T> LiveDataScope<CommonDetailStatusData>.emitDetail(
    resp: KResult<T>, rows: (T) -> Pair<DetailRow?, List<CrosswiseCoverContentEntity>>
) {
    when (resp) {
        is KResult.Success -> {
            // rows returns a Pair, split here into the first detail row and its recommendations.
            val (row, recommend) = rows(resp.data)
            if (row == null) {
                emit(CommonDetailStatusData(error = "empty list"))
                return
            }
            // The TypeToken keeps the list's element type, which erasure would otherwise lose.
            // Gson returns null for a null content, and malformed JSON throws and is caught here.
            val clips = try {
                Gson().fromJson<List<VideoInnerContentEntity>>(row.content, object : TypeToken<List<VideoInnerContentEntity>>() {}.type)
            } catch (e: Exception) {
                null
            }
            // A parse failure and a null content both reach this branch and report the same
            // message as an empty detail list.
            if (clips == null) {
                emit(CommonDetailStatusData(error = "empty list"))
                return
            }
            // An empty JSON array still passes: getOrNull(0) is null, so the detail is emitted
            // with "" as its video. A null cover also becomes "", while source stays nullable.
            emit(CommonDetailStatusData(VideoDetailEntity(
                "${row.id}", row.title, clips.getOrNull(0)?.video ?: "", row.playCount, row.praiseCount,
                row.coverUrl ?: "", row.source, recommend, null
            )))
        }
        is KResult.Error -> emit(CommonDetailStatusData(error = resp.errorMsg))
    }
}

/**
 * A Success here carries the ticket that emitCancelPraiseResult needs for this video.
 */
internal suspend fun LiveDataScope<KResult<AddPraiseEntity>>.emitPraiseResult(repository: CultureCommonRepository, videoId: String) {
    emit(repository.praise(videoId))
}

internal suspend fun LiveDataScope<KResult<Int>>.emitCancelPraiseResult(repository: CultureCommonRepository, videoId: String, ticket: String) {
    emit(repository.cancelPraise(videoId, ticket))
}
