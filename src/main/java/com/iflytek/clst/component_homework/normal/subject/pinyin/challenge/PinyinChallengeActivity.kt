/*
 * Hosts the pinyin challenge screen. startActivity packs HwCommonJumpParams into the intent, and
 * initParams copies it into fields with 0 or empty fallbacks. initView then reads those fields to
 * set the title and to put a PinyinChallengeFragment built from the same params into the
 * container, so it relies on initParams having run first. The screen keeps the display on while
 * shown, and each time it stops it posts a refresh event for the preview list.
 */
package com.iflytek.clst.component_homework.normal.subject.pinyin.challenge

import android.app.Activity
import android.content.Intent
import com.iflytek.clst.component_homework.R
import com.iflytek.clst.component_homework.normal.subject.HwCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.inTransaction
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 拼音挑战
 */
class PinyinChallengeActivity : BaseActivity() {

    companion object {
        private const val PARAMS = "params"

        /**
         * 拼音挑战入口
         */
        fun startActivity(activity: Activity, item: HwCommonJumpParams) {
            // The params travel as a Parcelable extra under PARAMS, the same key initParams reads
            // back.
            with(Intent(activity, PinyinChallengeActivity::class.java)) {
                putExtra(PARAMS, item)
                activity.startActivity(this)
            }
        }
    }

    private var mResourceId = 0
    private var mTopicId = 0
    private var mHomeworkId = 0
    private var mParams: HwCommonJumpParams? = null
    private var mTitle = ""
    private var mResourceCode = ""

    /**
     * The binding is inflated lazily, on first use, which here is when initView hands its root to
     * showContent.
     */
    private val mBinding: BusActivityCommonContainerBinding by lazy {
        BusActivityCommonContainerBinding.inflate(layoutInflater)
    }

    override fun initParams() {
        // The loading state stays until initView switches to content or to the error state.
        showLoading()
        mParams = intent.getParcelableExtra(PARAMS)
        // Each field falls back to 0 or an empty string when no params arrived, so a missing extra
        // gives an empty title rather than null.
        mResourceId = mParams?.resourceId ?: 0
        mTopicId = mParams?.topicId ?: 0
        mHomeworkId = mParams?.homeworkId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        setTopBarTitle(mTitle)
        setReturnClickEvent {
            onBackPressed()
        }
        // A missing extra leaves mParams null, which ends in the error state with no fragment
        // added; in the other branch mParams was just checked non-null, which is what the !! below
        // depends on.
        when (mParams) {
            null -> showError()
            else -> {
                supportFragmentManager.inTransaction {
                    replace(
                        R.id.busCommonContainer,
                        PinyinChallengeFragment.newInstance(mParams!!)
                    )
                }
                showContent(mBinding.root)
            }
        }
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun keepScreenOn(): Boolean {
        return true
    }

    /**
     * 返回上一个界面通知更新完成状态
     */
    override fun onStop() {
        super.onStop()
        // onStop runs whenever the activity leaves the foreground, not only when it finishes, so
        // this event can be posted more than once per visit.
        LiveEventBus.get<Any>("hw_msg_key_fresh_preview_list").post(NoneParamsMsgEvent)
    }
}
