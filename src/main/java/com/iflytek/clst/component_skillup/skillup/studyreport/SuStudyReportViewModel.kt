/*
 * Backs a study report screen. It loads base data once, loads a month's active days on request,
 * and builds exercise and homework day logs for the date passed to setDate. It also fetches the
 * detail rows of one entry when asked. Each result is wrapped in a status object that holds either
 * the built list or the repository's errorMsg. Times are read as "yyyy-MM-dd HH:mm:ss" strings and
 * shown as zero-padded "HH:mm".
 */
package com.iflytek.clst.component_skillup.skillup.studyreport

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.iflytek.clst.component_skillup.skillup.SuResRepository
import com.iflytek.library_business.net.KResult
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SuStudyReportViewModel constructor(private val repository: SuResRepository) : ViewModel() {

    /**
     * The builder runs when this LiveData first gets an active observer and emits the repository
     * result unchanged, so observers receive the KResult itself and must tell success from error.
     */
    val baseInfo = liveData {
        emit(repository.fetchSRBaseData())
    }

    /**
     * Only fetchSpecificMonthInfo writes this, using postValue because it runs on the IO
     * dispatcher; observers see it through the read-only monthInfo.
     */
    private val _monthInfo = MutableLiveData<SpecificMonthDataStatus>()
    val monthInfo: LiveData<SpecificMonthDataStatus>
        get() = _monthInfo

    //display view
    val exeRootVisible = ObservableField<Boolean>()
    val exeCountStr = ObservableField<String>()
    val hwRootVisible = ObservableField<Boolean>()
    val hwCountStr = ObservableField<String>()

    //define viewModel value
    private val date = MutableLiveData<String>()

    /**
     * Each value posted to date replaces the previous inner liveData, so an older request that has
     * not emitted yet is dropped. Fetching only happens while this LiveData is observed, and a
     * result that is neither Success nor Error emits nothing.
     */
    val exeDetailDayLog: LiveData<SRCommonDetailDataStatus> = Transformations.switchMap(date) { sAs ->
        liveData {
            val result = repository.fetchSRExeDayLog(sAs)
            if (result is KResult.Success) {
                val dataList = result.data.items.run {
                    val temp = mutableListOf<StudyReportDetailCommonInnerEntity>()
                    // A new formatter is created for each fetch, so coroutines never share one
                    // SimpleDateFormat instance.
                    val sf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    //添加title
                    temp.add(StudyReportDetailCommonInnerEntity(isTitle = 1))
                    // A title row (isTitle = 1) is already first in temp, so the built list is
                    // never empty, even when the day has no items.
                    forEach {
                        val simpleDate = sf.parse(it.date)
                        // The deprecated Date getters use the default time zone; hour 9 with
                        // minute 5 becomes "09" and "05", giving "09:05".
                        val mHour = if (simpleDate.hours < 10) "0" + simpleDate.hours else simpleDate.hours.toString()
                        val mMin = if (simpleDate.minutes < 10) "0" + simpleDate.minutes else simpleDate.minutes.toString()
                        temp.add(
                            StudyReportDetailCommonInnerEntity(
                                guid = it.guid,
                                questionId = it.resource_id,
                                questionTitle = it.resource_title,
                                scoreStr = it.score,
                                timeStr = mHour + ":" + mMin,
                                canExpand = it.can_expand == 1,
                                type = it.type
                            )
                        )
                    }
                    // All exercises for the day go into a single group with mType 0, labelled by
                    // the requested date string.
                    mutableListOf<StudyReportDetailCommonEntity>(
                        StudyReportDetailCommonEntity(
                            date = sAs,
                            mType = 0,
                            mutableList = temp
                        )
                    )
                }
                emit(SRCommonDetailDataStatus(dataList))
            } else if (result is KResult.Error) {
                emit(SRCommonDetailDataStatus(errorMsg = result.errorMsg))
            }
        }
    }

    /**
     * Unlike the exercise log, this builds one group per homework, each starting with its own
     * title row and holding that homework's topics.
     */
    val hwDetailDayLog: LiveData<SRCommonDetailDataStatus> = Transformations.switchMap(date) {
        liveData {
            val result = repository.fetchSRHomeworkDayLog(it)
            if (result is KResult.Success) {
                val dataList = result.data.items.run {
                    val outList = mutableListOf<StudyReportDetailCommonEntity>()
                    forEach { homework ->
                        var mutableList = mutableListOf<StudyReportDetailCommonInnerEntity>()
                        //添加title
                        val sf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        // Each homework's title row sits at index 0 of its own inner list.
                        mutableList.add(StudyReportDetailCommonInnerEntity(isTitle = 1))
                        homework.homework_topics.forEach {
                            val simpleDate = sf.parse(it.date)
                            val mHour = if (simpleDate.hours < 10) "0" + simpleDate.hours else simpleDate.hours.toString()
                            val mMin = if (simpleDate.minutes < 10) "0" + simpleDate.minutes else simpleDate.minutes.toString()
                            mutableList.add(
                                StudyReportDetailCommonInnerEntity(
                                    questionId = it.resource_id,
                                    homeworkId = it.topic_id,
                                    questionTitle = it.resource_title,
                                    scoreStr = it.score,
                                    timeStr = mHour + ":" + mMin,
                                    canExpand = it.can_expand == 1
                                )
                            )
                        }
                        // The homework title goes into the date field and homework_id into resId,
                        // with mType 1 marking the group as homework. When items is empty, an
                        // empty hwList is emitted.
                        outList.add(
                            StudyReportDetailCommonEntity(
                                date = homework.homework_title,
                                mType = 1,
                                resId = homework.homework_id,
                                mutableList = mutableList
                            )
                        )
                    }
                    outList
                }

                emit(SRCommonDetailDataStatus(hwList = dataList))
            } else if (result is KResult.Error) {
                emit(SRCommonDetailDataStatus(errorMsg = result.errorMsg))
            }
        }
    }

    private val _innerDetail = MutableLiveData<SRDetailInnerDataStatus>()
    val innerDetail: LiveData<SRDetailInnerDataStatus> get() = _innerDetail


    /**
     * Launched on the IO dispatcher, so results are delivered with postValue. The day data is
     * reduced to the days that have at least one exercise or homework.
     */
    fun fetchSpecificMonthInfo(pYear: Int, pMonth: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.fetchSRMonthData(pYear, pMonth)
            if (result is KResult.Success) {
                val dataList = mutableListOf<StudyReportSpecificMonthEntity>()
                result.data.days.run {
                    val filterList = mutableListOf<StudyReportMonthEntity.Day>()
                    forEach { day ->
                        filterList.run {
                            // Example: days (1: 0 exercises, 0 homework) and (2: 3 exercises, 0
                            // homework) keep only day 2.
                            if (day.exercise_count > 0 || day.homework_count > 0) {
                                filterList.add(day)
                            }
                        }
                    }
                    if (filterList.isNotEmpty()) {
                        filterList.forEach { day ->
                            if (day.exercise_count > 0 || day.homework_count > 0) {
                                dataList.add(StudyReportSpecificMonthEntity(pYear, pMonth, day.day_of_month, day.exercise_count, day.homework_count))
                            }
                        }
                    } else {
                        // When no day has activity, a single entry with day -1 and zero counts is
                        // posted, so the month list is never empty.
                        dataList.add(StudyReportSpecificMonthEntity(pYear, pMonth, -1, 0, 0))
                    }
                }
                _monthInfo.postValue(SpecificMonthDataStatus(dataList = dataList))
            } else if (result is KResult.Error) {
                _monthInfo.postValue(SpecificMonthDataStatus(errorMsg = result.errorMsg))
            }
        }
    }


    /**
     * Uses setValue, so it must be called on the main thread. Any assignment, even of the same
     * string, gives switchMap a new source and makes both day logs fetch again while they are
     * observed.
     */
    fun setDate(pDate: String) {
        date.value = pDate
    }

    //查看练习或作业的内部详情
    fun fetchDesignatedDetailData(
        pType: String,
        id: Int,
        date: String,
        guid: String
    ) {
        // Runs on viewModelScope's default dispatcher, relying on the repository calls being
        // suspend functions.
        viewModelScope.launch {
            // A non-blank pType selects the exercise detail, which uses type, date, guid and id. A
            // blank pType selects the homework detail, which uses only id and date, so guid is
            // ignored.
            val result = if (pType.isNotBlank()) {
                repository.fetchSRExeDetailDailyData(
                    type = pType,
                    date = date,
                    guid = guid,
                    resId = id
                )
            } else {
                repository.fetchSRHwDetailDailyData(id, date)
            }
            if (result is KResult.Success) {
                val dataList = result.data.list.run {
                    var temp = mutableListOf<StudyReportDetailCommonInnerEntity>()
                    val sf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    //添加title
                    temp.add(StudyReportDetailCommonInnerEntity(isTitle = 1))
                    forEach {
                        // If a date string cannot be parsed, parse throws, and the coroutine ends
                        // without posting a value.
                        val simpleDate = sf.parse(it.date)!!
                        val mHour = if (simpleDate.hours < 10) "0" + simpleDate.hours else simpleDate.hours.toString()
                        val mMin = if (simpleDate.minutes < 10) "0" + simpleDate.minutes else simpleDate.minutes.toString()
                        // Detail rows are built with canExpand = false, since they are the deepest
                        // level shown.
                        temp.add(
                            StudyReportDetailCommonInnerEntity(
                                questionId = it.question_id,
                                questionTitle = it.question_title,
                                scoreStr = it.score,
                                timeStr = mHour + ":" + mMin,
                                canExpand = false,
                            )
                        )
                    }
                    temp
                }
                // The list always contains at least the title row, even when the response list is
                // empty.
                _innerDetail.postValue(SRDetailInnerDataStatus(innerDataList = dataList))
            } else if (result is KResult.Error) {
                _innerDetail.postValue(SRDetailInnerDataStatus(errorMsg = result.errorMsg))
            }
        }
    }
}
