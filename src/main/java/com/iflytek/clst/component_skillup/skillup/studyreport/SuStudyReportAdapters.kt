/*
 * Data-binding adapters for the study report views: srVisible shows a view or sets it to GONE so
 * it takes no layout space, and the two tab adapters switch between an active exercise or homework
 * background and a shared disabled one.
 */
package com.iflytek.clst.component_skillup.skillup.studyreport

import android.view.View
import androidx.databinding.BindingAdapter
import com.iflytek.clst.component_skillup.R

@BindingAdapter("app:srVisible")
fun bindSRVisible(view: View, visible: Boolean){
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

@BindingAdapter("app:srTabExeBgCheck")
fun bindRrExeTabBgCheck(view: View, visible: Boolean) {
    view.setBackgroundResource(if (visible) R.drawable.su_bg_studyreport_exe else R.drawable.su_bg_studyreport_tabgo_unable)
}

@BindingAdapter("app:srTabTaskBgCheck")
fun bindRrTaskTabBgCheck(view: View, visible: Boolean) {
    view.setBackgroundResource(if (visible) R.drawable.su_bg_studyreport_homework else R.drawable.su_bg_studyreport_tabgo_unable)
}
