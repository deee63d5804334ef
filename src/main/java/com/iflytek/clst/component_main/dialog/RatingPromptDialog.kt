/*
 * Shows a rating prompt that cannot be cancelled, with three choices: rate on Google Play, later,
 * or send feedback. Each button dismisses the dialog, performs its action, and then reports a
 * numeric code to the server: 1 for later, 2 for feedback, 3 for rating. Touching outside the
 * dialog and pressing back are both disabled, so a button tap is the only way out.
 */
package com.iflytek.clst.component_main.dialog

import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.button.MaterialButton
import com.iflytek.clst.component_main.R
import com.iflytek.clst.component_main.api.MainApiService
import com.iflytek.library_business.feedback.FeedbackActivity
import com.iflytek.library_business.net.RetrofitManager
import com.iflytek.library_business.net.scheduler.SchedulerUtils
import com.iflytek.library_business.utils.AppInfoUtils

/**
 * 弹出评分提示的对话框
 */
object RatingPromptDialog {
    // 稍后
    private const val ACTION_CLOSE = 1

    // 反馈问题
    private const val ACTION_FEEDBACK = 2

    // 去评论
    private const val ACTION_GO_RATING = 3

    fun show(context: AppCompatActivity) {
        val dialog = MaterialDialog(context)
            .customView(
                R.layout.main_dialog_rating,
                noVerticalPadding = true
            )
            .cancelOnTouchOutside(false)
            .cancelable(false)
        // The buttons are found in the view inflated by the customView call, so this lookup must
        // come after it.
        dialog.getCustomView().apply {

            findViewById<MaterialButton>(R.id.goRateBtn).setOnClickListener {
                dialog.dismiss()
                AppInfoUtils.jumpToGooglePlayStore(context)
                uploadRatingAction(ACTION_GO_RATING)
            }

            findViewById<TextView>(R.id.later).setOnClickListener {
                dialog.dismiss()
                uploadRatingAction(ACTION_CLOSE)
            }

            findViewById<TextView>(R.id.feedback).setOnClickListener {
                dialog.dismiss()
                FeedbackActivity.startActivity(context)
                uploadRatingAction(ACTION_FEEDBACK)
            }
        }
        dialog.show()
    }

    /**
     * Runs on the IO scheduler and delivers to the main thread. Both subscribe handlers are empty,
     * so the result or an error never affects the UI or the user's chosen action.
     */
    private fun uploadRatingAction(action: Int) {
        RetrofitManager.service(MainApiService::class.java)
            .uploadRatingDialogAction(action)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({}, {})
    }

}
