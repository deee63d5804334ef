/*
 * Hosts the choice-sentence sets fragment in a shared container layout, driven by a
 * TBCommonJumpParams passed in the launching Intent. initView depends on mParams, so initParams
 * has to run before it. Without params the error view is shown instead of the fragment. The right
 * top-bar action opens the result activity with feedback turned off, and its visibility follows
 * the view model's rightTitleStatus. Each onStop broadcasts a content-list refresh event.
 */
package com.iflytek.clst.component_textbook.normal.subject.sets_of_question.choice_sentence

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.databinding.BusActivityCommonContainerBinding
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.inTransaction
import com.jeremyliao.liveeventbus.LiveEventBus

class TBChoiceSentencesSetsActivity : BaseActivity() {
    private lateinit var mBinding: BusActivityCommonContainerBinding
    private val mViewModel: TBChoiceSentencesSetsViewModel by viewModels()

    companion object {
        private const val PARAMS = "params"
        // The params travel as a Serializable extra under PARAMS, which initParams reads back with
        // getSerializableExtra.
        fun startActivity(activity: Activity, entity: TBCommonJumpParams) {
            val intent = Intent(activity, TBChoiceSentencesSetsActivity::class.java)
            intent.putExtra(PARAMS, entity)
            activity.startActivity(intent)
        }

    }

    private var mParams: TBCommonJumpParams? = null //参数
    private var mResourceId: Int = 0        //资源id
    private var mTitle: String = ""         //标题
    private var mResourceCode: String = ""

    override fun initParams() {
        // The safe cast gives null when the extra is missing or has another type, so the fields
        // below fall back to 0 and "".
        mParams = intent.getSerializableExtra(PARAMS) as? TBCommonJumpParams
        mResourceId = mParams?.resourceId ?: 0
        mResourceCode = mParams?.resourceCode ?: ""
        mTitle = mParams?.title ?: ""
    }

    override fun initView() {
        //标题设置
        setTopBarTitle(mTitle)
        //右侧标题-上次成绩
        setRightTitle(R.string.bus_last_grade)
        //点击事件
        setRightTitleClickEvent {
            //上次成绩跳转结果页
            mParams?.let {
                //关闭反馈
                it.supportFeedback = false
                // This changes the shared mParams object itself, so supportFeedback stays false
                // for it from then on.
                TBChoiceSentencesSetsResultActivity.startActivity(this, it)
            }
        }
        setReturnClickEvent {
            //返回
            onBackPressed()
        }
        //就是一个容器类容器Fragment
        mBinding = BusActivityCommonContainerBinding.inflate(layoutInflater)
        // The fragment is only added when params exist; otherwise showError replaces the content.
        mParams?.let { params ->
            supportFragmentManager.inTransaction {
                replace(
                    R.id.busCommonContainer,
                    TBChoiceSentencesSetsFragment.newInstance(params)
                )
            }
            showContent(mBinding.root)
        } ?: showError()
    }

    override fun initData() {
        mViewModel.rightTitleStatus.observe(this) {
            //显示右侧标题-成绩
            showRightTitle(it)
        }
    }

    /**
     * 通知目录刷新
     */
    private fun freshEvent() {
        //通知目录发生刷新需要刷新文件夹状态
        LiveEventBus.get<NoneParamsMsgEvent>(
            "tb_msg_key_fresh_content_list"
        ).post(NoneParamsMsgEvent)
    }

    /**
     * onStop also runs when the result activity is opened on top, so the refresh event is posted
     * then as well as on exit.
     */
    override fun onStop() {
        super.onStop()
        //发送状态刷新
        freshEvent()
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun keepScreenOn(): Boolean {
        return true
    }
}
