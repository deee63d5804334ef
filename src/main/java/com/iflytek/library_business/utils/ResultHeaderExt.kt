package com.iflytek.library_business.utils

import android.view.View
import com.iflytek.library_business.R
import com.iflytek.library_business.databinding.BusCommonResultHeader1Binding
import com.iflytek.library_business.databinding.BusCommonResultHeader3Binding

/** Result header with the run's score; [showFinishedTeach] adds the "finished" hint. */
fun BusCommonResultHeader1Binding.bindView(score: Int, showFinishedTeach: Boolean, showDynamicPage: Boolean) {
    busResultScoreTv.text = root.context.getString(R.string.bus_result_score, score)
    busResultHintTv.visibility = if (showFinishedTeach) View.VISIBLE else View.GONE
    busResultHintTv.setText(if (showDynamicPage) R.string.bus_result_finished_again else R.string.bus_result_finished)
}

/** Result header with the run's score and how many items it had; [showReport] shows the report line. */
fun BusCommonResultHeader3Binding.bindView(score: Int, showReport: Boolean, showDynamicPage: Boolean, totalCount: Int) {
    busResultScoreTv.text = root.context.getString(R.string.bus_result_score, score)
    busResultCountTv.text = root.context.getString(R.string.bus_result_count, totalCount)
    busResultReportTv.visibility = if (showReport) View.VISIBLE else View.GONE
    busResultReportTv.setText(if (showDynamicPage) R.string.bus_result_finished_again else R.string.bus_result_finished)
}

/** The passage result's header: the score, an optional [title] and the report / again lines. */
fun com.iflytek.library_business.databinding.BusCommonResultHeader2Binding.bindView(
    score: Int,
    title: String?,
    showReport: Boolean,
    showDynamicPage: Boolean
) {
    busResultScoreTv.text = root.context.getString(R.string.bus_result_score, score)
    busResultTitleTv.visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
    busResultTitleTv.text = title ?: ""
    busResultReportTv.visibility = if (showReport) View.VISIBLE else View.GONE
    busResultReportTv.setText(if (showDynamicPage) R.string.bus_result_finished_again else R.string.bus_result_finished)
}
