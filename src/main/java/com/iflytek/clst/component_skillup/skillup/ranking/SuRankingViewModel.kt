/*
 * Loads the three rankings again whenever [chooseType] changes: each is a switchMap over it whose
 * liveData block fetches from the repository and emits one SuRankingStatusData, holding either a
 * RankingCommonEntity or the error message. The three blocks differ only in the endpoint and in
 * which field fills the user's label and each row's value text. The header fields are plain
 * holders that the tabs write and read.
 */
package com.iflytek.clst.component_skillup.skillup.ranking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.skillup.SuResRepository
import com.iflytek.ksf.component.getString
import com.iflytek.library_business.net.KResult

/**
 * The three rankings (average score, exercise count, recording time) for the chosen time range
 * ([chooseType]: 1 year, 2 month, 3 total), shared by the ranking tabs; [userRanking], [userDesc]
 * and [instruction] are what the visible tab publishes for the header.
 */
class SuRankingViewModel(private val repository: SuResRepository) : ViewModel() {

    /**
     * Nothing is fetched until a value is set; each new value, even a repeat, builds a fresh
     * liveData block in all three rankings, which replaces the previous source.
     */
    val chooseType = MutableLiveData<Int>()

    val userRanking = MutableLiveData<SuUserRankingEntity>()
    val userDesc = MutableLiveData<String>()
    val instruction = MutableLiveData<String>()

    val rankingExeScore: LiveData<SuRankingStatusData> = chooseType.switchMap { type ->
        liveData {
            emit(when (val r = repository.fetchRankingExeScore(type)) {
                is KResult.Success -> SuRankingStatusData(r.data.run {
                    // Arguments in order: tips, the user's place, the total, the user's label and
                    // the rows; e.g. a score of 85 gives the label text followed by ": 85".
                    RankingCommonEntity(
                        help_tips, my_ranking.ranking, my_ranking.ranking_total,
                        getString(R.string.su_str_average_score) + ": " + my_ranking.score,
                        ranking_list.orEmpty().map {
                            // A null list shows as no rows; the ranked value column is the score
                            // as text.
                            RankingCommonItemEntity(it.ranking, it.student_avatar, it.student_nickname, it.score.toString())
                        }
                    )
                })
                is KResult.Error -> SuRankingStatusData(error = r.errorMsg)
            })
        }
    }

    val rankingExeCount: LiveData<SuRankingStatusData> = chooseType.switchMap { type ->
        liveData {
            emit(when (val r = repository.fetchRankingExeCount(type)) {
                is KResult.Success -> SuRankingStatusData(r.data.run {
                    RankingCommonEntity(
                        help_tips, my_ranking.ranking, my_ranking.ranking_total,
                        getString(R.string.su_str_exe_count) + ": " + my_ranking.exercise_count,
                        ranking_list.orEmpty().map {
                            RankingCommonItemEntity(it.ranking, it.student_avatar, it.student_nickname, it.exercise_count.toString())
                        }
                    )
                })
                is KResult.Error -> SuRankingStatusData(error = r.errorMsg)
            })
        }
    }

    val rankingRecordTime: LiveData<SuRankingStatusData> = chooseType.switchMap { type ->
        liveData {
            emit(when (val r = repository.fetchRankingRecordTime(type)) {
                is KResult.Success -> SuRankingStatusData(r.data.run {
                    RankingCommonEntity(
                        help_tips, my_ranking.ranking, my_ranking.ranking_total,
                        getString(R.string.su_str_total_time) + ": " + my_ranking.record_duration_text,
                        ranking_list.orEmpty().map {
                            // The duration already arrives as text and is shown unchanged in both
                            // the user's label and the rows.
                            RankingCommonItemEntity(it.ranking, it.student_avatar, it.student_nickname, it.record_duration_text)
                        }
                    )
                })
                is KResult.Error -> SuRankingStatusData(error = r.errorMsg)
            })
        }
    }
}
