/*
 * Hosts the pinyin practice screen. The jump parameters are read from the launching intent into
 * fields. The screen title is set from them, and PinyinPracticeFragment is placed into the common
 * container with the same parameters. When the parameters are absent, the error state is shown
 * instead. Each time the activity stops, it posts an event on the "hw_msg_key_fresh_preview_list"
 * channel.
 */
package com.iflytek.clst.component_homework.normal.subject.pinyin.practice

import android.app.Activity
import android.content.Intent
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.inTransaction
import com.jeremyliao.liveeventbus.LiveEventBus

class PinyinPracticeActivity : BaseActivity() {

    companion object {
        private const val PARAMS = "params"

        /**
         * Puts the parameters under PARAMS, the same key initParams reads them back from.
         */
        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            val intent = Intent(activity, PinyinPracticeActivity::class.java)
            intent.putExtra(PARAMS, item)
            activity.startActivity(intent)
        }
    }

    private val mBinding by lazy { BusActivityCommonContainerBinding.inflate(layoutInflater) }
    private var mParams: HwCommonJumpParams? = null
    private var mResourceId = 0
    private var mTopicId = 0
    private var mHomeworkId = 0
    private var mTitle = ""
    private var mResourceCode = ""

    override fun initParams() {
        showLoading()
        // The safe cast gives null when the extra is missing or of another type, so every field
        // below falls back to 0 or an empty string.
        mParams = intent.getParcelableExtra(PARAMS) as? HwCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        setTopBarTitle(mTitle)

        setReturnClickEvent { onBackPressed() }

        // No fragment is added without parameters; the elvis branch shows the error view instead
        // of the content.
        mParams?.let {
            supportFragmentManager.inTransaction {
                replace(R.id.busCommonContainer, PinyinPracticeFragment.newInstance(it))
            }
            showContent(mBinding.root)
        } ?: showError()
    }

    override fun showTopBar(): Boolean = true

    override fun keepScreenOn(): Boolean = true

    override fun onStop() {
        super.onStop()
        // This is posted on every stop, including when the app only goes to the background, not
        // just when the screen closes.
        LiveEventBus.get<NoneParamsMsgEvent>("hw_msg_key_fresh_preview_list").post(NoneParamsMsgEvent)
    }

}
