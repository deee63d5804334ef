/*
 * Shows a user's study report: totals from the view model's base info, a month calendar whose
 * marked days come from per-month records, and the training and homework counts for the selected
 * day. Loading runs as a chain. initView sets the selected date to today and registers the
 * LiveData observers, a successful base-info result requests the selected month, and the month
 * result marks the calendar, caches that month's records and fills the day panel. The selection
 * lives in mSelectedYear, mSelectedMonth (1-based) and mSelectedDay, which the date picker, the
 * calendar callbacks and the detail tabs all read or write. Months already cached are re-marked
 * locally, while other months show a loading dialog and are fetched.
 */
package com.iflytek.clst.component_skillup.skillup.studyreport

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.widget.DatePicker
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuActivityStudyreportBinding
import com.iflytek.clst.component_skillup.skillup.studyreport.detail.StudyReportDetailCommonActivity
import com.iflytek.clst.component_skillup.utils.SuInjectorUtils
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.loadImageWithUrl
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.widget.CommonLoadingDialog

class SuStudyReportActivity : BaseActivity(), DatePickerDialog.OnDateSetListener, CalendarView.OnCalendarSelectListener,
    CalendarView.OnMonthChangeListener {
    private val TAG = "SuStudyReportActivity"

    private lateinit var mBinding: SuActivityStudyreportBinding

    private lateinit var mViewModel: SuStudyReportViewModel

    private lateinit var mCalendar: java.util.Calendar

    /**
     * Month records keyed by the year followed by the unpadded month, so year 2020 and month 3
     * give "20203". A key is written only when the fetched list has at least one entry, so an
     * empty month is fetched again each time it is shown.
     */
    private val mCacheMonthDataMap = mutableMapOf<String, List<StudyReportSpecificMonthEntity>>()

    /**
     * Placeholder values; setCalendar overwrites all three with the current date before any fetch.
     */
    private var mSelectedYear = 2020

    private var mSelectedMonth = 1

    private var mSelectedDay = 1

    private val mLoadingDialog: CommonLoadingDialog by lazy {
        CommonLoadingDialog()
    }

    /**
     * Zero-padded month labels, indexed by the month minus one.
     */
    private val MONTH_EN_LIST = mutableListOf<String>(
        "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"
    )

    override fun initParams() {
        val viewModelFactory = SuInjectorUtils.provideStudyReportViewModelFactory()
        mViewModel = ViewModelProvider(this, viewModelFactory).get(SuStudyReportViewModel::class.java)
    }

    private var isLoadingCalendarData = false

    /**
     * setCalendar must run after the binding is inflated, because it writes currentDateTv and
     * registers the observers through initData.
     */
    override fun initView() {
        showLoading()
        mBinding = SuActivityStudyreportBinding.inflate(layoutInflater)
        mBinding.lifecycleOwner = this
        mBinding.viewModel = mViewModel
        setCalendar()

        // Offsets the back button by the status bar height.
        val layoutparam = mBinding.srReturnRoot.layoutParams as ConstraintLayout.LayoutParams
        layoutparam.topMargin = ImmersionBar.getStatusBarHeight(this)
        mBinding.srReturnRoot.setOnClickListener {
            finishCurrent()
        }
        mBinding.daPickLl.setOnClickListener {
            showDatePickerDialog()
        }
        // Opens the detail screen for the selected day with type 1. The date is built as
        // year-MM-DD, so month 3 and day 7 become "-03-07". Taps are ignored while the day has no
        // training records.
        mBinding.studyReportExeCl.setOnClickListener {
            if(!mIsExeTabCanClick) return@setOnClickListener
            StudyReportDetailCommonActivity.startStudyReportDetailCommonActivity(
                this,
                "$mSelectedYear-${zeroPrefixConvert(mSelectedMonth)}-${zeroPrefixConvert(mSelectedDay)}",
                1
            )
        }
        // Same as the exercise tab, but with type 2 and gated by the homework count.
        mBinding.studyReportHwCl.setOnClickListener {
            if(!mIsTaskTabCanClick) return@setOnClickListener
            StudyReportDetailCommonActivity.startStudyReportDetailCommonActivity(
                this,
                "$mSelectedYear-${zeroPrefixConvert(mSelectedMonth)}-${zeroPrefixConvert(mSelectedDay)}",
                2
            )
        }
        mBinding.calendarCv.setOnCalendarSelectListener(this)
        mBinding.calendarCv.setOnMonthChangeListener(this)
    }

    /**
     * Pads single digits, so 7 becomes "07" and 12 stays "12".
     */
    private fun zeroPrefixConvert(dateNum: Int): String {
        return if(dateNum < 10) {
            "0" + dateNum
        } else {
            dateNum.toString()
        }
    }

    /**
     * Also called from setCalendar, so the observers are already registered by the time initView
     * returns.
     */
    override fun initData() {
        isLoadingCalendarData = false
        mViewModel.baseInfo.observe(this, Observer {
            // Any non-success base result shows the error state, and no month is requested.
            if (it is KResult.Success) {
                setBaseData(it.data)
            } else {
                showError()
            }
        })
        mViewModel.monthInfo.observe(this, {
            // The dialog is dismissed whether or not the result succeeded.
            dismissLoadingView()
            val data = it.success
            if (data != null) {
                val schemesMap = HashMap<String, Calendar>()
                data.forEach { entity ->
                    generateSchemeCalendar(schemesMap, entity)
                    // The whole list is stored under each entity's own year and month key, so for
                    // a single-month response every iteration writes the same key.
                    mCacheMonthDataMap[(entity.year.toString() + entity.month.toString())] = data
                }
                // Replaces the calendar's marks with just this month's days.
                mBinding.calendarCv.setSchemeDate(schemesMap)
                // Must run after the cache writes above so that the selected day can be found.
                checkIfHasGrade()
                showContent(mBinding.root)
            } else {
                showError()
            }
        })
    }

    private fun setBaseData(data: StudyReportUserEntity) {
        // Falls back to an empty URL when no avatar is stored.
        loadImageWithUrl(this, SharedPreferenceStorage.userAvatarUrl ?: "", mBinding.srUserAvatar)
        mBinding.finishTrainCountTv.text = data.exercise_count.toString()
        mBinding.finishTaskCountTv.text = data.homework_completed_count.toString()
        mBinding.totalStudyTv.text = data.keep_study_days.toString()
        // Month data is requested only after base info succeeds, which chains the two loads.
        fetchSpecificMonthData(mSelectedYear, mSelectedMonth)
    }

    private fun fetchSpecificMonthData(yearNum: Int, monthNum: Int) {
        isLoadingCalendarData = true
        mViewModel.fetchSpecificMonthInfo(yearNum, monthNum)
    }

    /**
     * 生成标记
     */
    private fun generateSchemeCalendar(
        schemeDate: HashMap<String, Calendar>,
        specificMonthData: StudyReportSpecificMonthEntity
    ) {
        val dayInt = specificMonthData.day
        val yearInt = specificMonthData.year
        val monthInt = specificMonthData.month
        // The map key is the marked Calendar's string form, so several records for one day
        // collapse into a single mark.
        schemeDate[getSchemeCalendar(yearInt, monthInt, dayInt).toString()] =
            getSchemeCalendar(yearInt, monthInt, dayInt)

    }

    /**
     * 获取自定义标记Calendar
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        return calendar
    }

    private fun checkIfHasGrade() {
        // Uses the same year-plus-month key format as the cache writes.
        val key = (mSelectedYear.toString() + mSelectedMonth.toString())
        if (mCacheMonthDataMap.containsKey(key)) {
            val selectedDay: List<StudyReportSpecificMonthEntity>? = mCacheMonthDataMap[key]?.filter {
                it.day == mSelectedDay
            }
            if(selectedDay.isNullOrEmpty()) {
                setDefaultGradeRoot()
            } else {
                // When several records match the day, only the first one is shown.
                showGradeView(selectedDay[0])
            }
        } else {
            setDefaultGradeRoot()
        }
    }

    private var mIsExeTabCanClick = true

    private var mIsTaskTabCanClick = true

    /**
     * Used when the selected month is not cached or has no record for the day. It hides both rows,
     * shows a zero count and blocks both detail tabs.
     */
    private fun setDefaultGradeRoot() {
        mViewModel.exeRootVisible.set(false)
        mViewModel.hwRootVisible.set(false)
        mViewModel.exeCountStr.set("0" + com.iflytek.ksf.component.getString(R.string.su_str_question))
        mViewModel.hwCountStr.set("0" + com.iflytek.ksf.component.getString(R.string.su_str_question))
        mIsExeTabCanClick = false
        mIsTaskTabCanClick = false
    }

    private fun showGradeView(dateData: StudyReportSpecificMonthEntity) {
        val trainCount = dateData.trainCount
        // Each tab is shown and clickable only when its count is above zero; the count text is set
        // even when the count is zero.
        mIsExeTabCanClick = trainCount > 0
        mViewModel.exeRootVisible.set(trainCount > 0)
        mViewModel.exeCountStr.set(trainCount.toString() + com.iflytek.ksf.component.getString(R.string.su_str_question))
        val taskCount = dateData.taskCount
        mIsTaskTabCanClick = taskCount > 0
        mViewModel.hwRootVisible.set(taskCount > 0)
        mViewModel.hwCountStr.set(taskCount.toString() + com.iflytek.ksf.component.getString(R.string.su_str_question))
    }

    /**
     * 计算日期
     */
    private fun setCalendar() {
        mCalendar = java.util.Calendar.getInstance()
        mSelectedYear = mCalendar.get(java.util.Calendar.YEAR)
        // java.util.Calendar months are 0-based, so one is added to keep mSelectedMonth 1-based.
        mSelectedMonth = mCalendar.get(java.util.Calendar.MONTH) + 1
        mSelectedDay = mCalendar.get(java.util.Calendar.DATE)
        setSelectedDate(mSelectedYear, mSelectedMonth)
        initData() //主动加载一次数据
    }

    private fun setSelectedDate(selectedYear: Int, selectedMonth: Int) {
        // Produces a leading space, the year, a dot and the padded month.
        val date = " $selectedYear.${translateNum2EnMonth(selectedMonth)}"
        mBinding.currentDateTv.text = date
    }

    private fun translateNum2EnMonth(numMonth: Int): String {
        // Expects a 1-based month; values above 12 return an empty string.
        if (numMonth > MONTH_EN_LIST.size) return ""
        return MONTH_EN_LIST[numMonth - 1]
    }

    private fun showDatePickerDialog() {
        // DatePickerDialog takes a 0-based month, hence the minus one. The result comes back to
        // this activity through onDateSet.
        DatePickerDialog(this, this, mSelectedYear, mSelectedMonth - 1, mSelectedDay).show()
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        LogFactory.i(TAG, "year:$year month:$month dayOfMonth:$dayOfMonth")
        mSelectedYear = year
        mSelectedMonth = month + 1
        mSelectedDay = dayOfMonth
        // Only moves the calendar; neither the date text nor the day panel is refreshed here.
        mBinding.calendarCv.scrollToCalendar(mSelectedYear, mSelectedMonth, mSelectedDay)
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {
    }

    override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
        LogFactory.i(TAG, "select day: " + calendar.day + " isClick:" + isClick)
        // The calendar's month is taken as is, matching the 1-based convention used for
        // mSelectedMonth. The header and day panel are then refreshed from the cache.
        mSelectedDay = calendar.day
        mSelectedMonth = calendar.month
        mSelectedYear = calendar.year
        setSelectedDate(mSelectedYear, mSelectedMonth)
        checkIfHasGrade()
    }

    override fun onMonthChange(year: Int, month: Int) {
        LogFactory.i(TAG, "onMonthChange: month:$month")
        // Cached months are re-marked without a request. Only uncached months trigger a fetch, and
        // its result arrives through the monthInfo observer.
        if(!checkIfCachedData(year.toString() + month.toString()))
            loadingMoreSpecificMonthData(year, month)
    }

    /**
     * Returns whether the key is cached. When it is, it also rebuilds and applies the marks for
     * that month as a side effect.
     */
    private fun checkIfCachedData(key: String): Boolean {
        if (mCacheMonthDataMap.containsKey(key)) {
            val monthData = mCacheMonthDataMap[key]
            val schemeDate = HashMap<String, Calendar>()
            monthData?.forEach {
                generateSchemeCalendar(schemeDate, it)
            }
            mBinding.calendarCv.setSchemeDate(schemeDate)
            return true
        } else
            return false
    }

    private fun loadingMoreSpecificMonthData(yearNum: Int, monthNum: Int) {
        // The monthInfo observer dismisses the dialog shown here on either outcome.
        showLoadingView()
        fetchSpecificMonthData(yearNum, monthNum)
    }

    companion object {
        /**
         * Starts the screen with no extras; the screen computes its own date from the current
         * time.
         */
        fun startSuStudyReportActivity(activity: Activity) {
            val intent = Intent(activity, SuStudyReportActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private fun showLoadingView() {
        mLoadingDialog.show(supportFragmentManager, "loading dialog")
    }

    private fun dismissLoadingView() {
        mLoadingDialog.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the loading dialog when the activity is destroyed.
        dismissLoadingView()
    }

    override fun keepScreenOn(): Boolean {
        return false
    }

    override fun showTopBar(): Boolean {
        return false
    }

}
