/*
 * Creates a word-study plan from a chosen resource type, level and daily word count, or edits the
 * daily count of an existing plan and lets it be deleted. Intent extras read in initParams decide
 * the mode. initView then builds the word-count wheel; in add mode it waits for the view model's
 * addPlanParams to fill the type tabs and level radio buttons. The confirm button reads the wheel,
 * the selected tab and the level, then calls addPlan or editPlan on SuWordStudyViewModel. Its
 * addPlanResult, editPlanResult and deletePlanResult observers hide the loading dialog, post a
 * plan-list refresh event, and close or redirect the screen.
 */
package com.iflytek.clst.component_skillup.skillup.wordstudy.plan

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.viewModels
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.google.android.material.tabs.TabLayout
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuActivityWordstudyAddPlanBinding
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyAddPlanParamsEntity
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyViewModel
import com.iflytek.ksf.component.getColor as resourceColor
import com.iflytek.ksf.view.ActivityStack
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.Region
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.withLogin
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog
import com.jeremyliao.liveeventbus.LiveEventBus

class SuWordStudyPlanActivity : BaseActivity() {

    companion object {

        private const val TAG = "SuWordStudyPlanActivity"

        /**
         * Mode values passed as the type extra; initView treats any value other than TYPE_ADD_PLAN
         * as edit mode.
         */
        const val TYPE_ADD_PLAN = 1
        const val TYPE_EDIT_PLAN = 2
        private const val TYPE = "type"
        private const val PLAN_NAME = "plan_name"
        private const val PLAN_ID = "plan_id"
        private const val WORD_COUNT = "word_count"
        /**
         * Read into mCurrentLevel. A non-zero value makes add mode in the Ko region match the
         * level by id and hides the level picker.
         */
        private const val CURRENT_LEVEL = "current_level"

        /**
         * Puts the extras that initParams reads back. planName and planId are sent unchanged with
         * the new count in edit mode, and dailyPlanWordCount preselects the wheel there.
         */
        fun startActivity(
            activity: Activity,
            type: Int,
            planName: String,
            planId: Int,
            dailyPlanWordCount: Int
        ) {
            activity.startActivity(
                Intent(
                    activity, SuWordStudyPlanActivity::class.java
                ).apply {
                    putExtra(TYPE, type)
                    putExtra(PLAN_NAME, planName)
                    putExtra(PLAN_ID, planId)
                    putExtra(WORD_COUNT, dailyPlanWordCount)
                }
            )
        }

    }

    private var mType = TYPE_ADD_PLAN
    private var mPlanName = ""
    var mPlanId = 0
    private var mDailyPlanWordCount = 0

    /**
     * Zero means no preset level; afterAddPlanAction and addPlanAction branch on it.
     */
    private var mCurrentLevel = 0

    lateinit var mBinding: SuActivityWordstudyAddPlanBinding

    /**
     * Filled from the server params in initTabTag in the same order as the tabs, so a tab position
     * is used directly as an index here.
     */
    private val mTypeList = ArrayList<SuWordStudyAddPlanParamsEntity.Type>()
    /**
     * Id of the checked level button in wsTagRoot, kept by initTag and the group's check listener;
     * addPlanAction reads that button's text to pick the level.
     */
    private var mCurrentTagId = 0
    /**
     * Index into mWheelCount; the confirm click refreshes it from wheelView.currentItem before it
     * is read.
     */
    var mCurrentSelectedWheelIndex = 0
    /**
     * Held as strings for the wheel adapter and parsed with toInt when sent; index 4 is 25, the
     * add-mode default.
     */
    val mWheelCount = listOf("5", "10", "15", "20", "25", "30", "35", "40", "45", "50")
    /**
     * Updated by the tab listener; it stays 0 until another tab is chosen, matching the initTag(0)
     * call.
     */
    private var mCurrentSelectedTabIndex = 0
    val mViewModel by viewModels<SuWordStudyViewModel>()
    val mLoadingDialog by lazy {
        CommonLoadingDialog()
    }

    override fun initParams() {
        // Missing extras fall back to add mode, an empty name and zeros.
        mType = intent.getIntExtra(TYPE, TYPE_ADD_PLAN)
        mPlanName = intent.getStringExtra(PLAN_NAME) ?: ""
        mPlanId = intent.getIntExtra(PLAN_ID, 0)
        mDailyPlanWordCount = intent.getIntExtra(WORD_COUNT, 0)
        mCurrentLevel = intent.getIntExtra(CURRENT_LEVEL, 0)
    }

    override fun initView() {
        // When this event arrives the activity is recreated, so the screen is rebuilt from its
        // intent.
        LiveEventBus.get("KEY_VIP_SUCCESS", NoneParamsMsgEvent::class.java)
            .observe(this) {
                recreate()
            }
        // The loading state lasts until showContent: at once in edit mode, or after the add params
        // arrive in initTabTag.
        this.showLoading()
        mBinding = SuActivityWordstudyAddPlanBinding.inflate(layoutInflater)
        // 初始化wheelview数值
        initWheelView()
        val title: String
        if (mType == TYPE_ADD_PLAN) {
            mBinding.deleteBtn.visibility = View.GONE
            title = getString(R.string.su_wordstudy_add_plan)
            initAddPlanData()
        } else {
            // Edit mode hides the type tabs and level tags because only the word count is sent;
            // the wheel starts on the plan's current count.
            mBinding.bookTypeTab.visibility = View.GONE
            mBinding.wsHSV.visibility = View.GONE
            title = getString(R.string.su_wordstudy_taskedit)
            setInitWheelPos(mDailyPlanWordCount)
            this.showContent(mBinding.root)
        }
        setTopBarTitle(title)
        initClickEvent()
        // Each result observer first hides the loading dialog that the confirm or delete click
        // showed.
        mViewModel.addPlanResult.observe(this) {
            mLoadingDialog.hideDialog()
            when (it) {
                is KResult.Success -> {
                    debugToast("addPlanResult success")
                    // Posts a no-parameter event on the plan-list refresh key before the screen
                    // moves on.
                    LiveEventBus.get<Any>("su_msg_key_fresh_plan_list").post(NoneParamsMsgEvent)

                    afterAddPlanAction()

                }
                is KResult.Error -> {
                    // Only a network error (TYPE_NET) produces a user-visible message; other add errors close the
                    // dialog silently.
                    if (it.errorType == KResult.Error.TYPE_NET) {
                        debugToast(it.errorMsg)
                        toast(R.string.su_wordstudy_taskedit_fail)
                    }
                }
            }
        }
        mViewModel.editPlanResult.observe(this) {
            mLoadingDialog.hideDialog()
            when (it) {
                is KResult.Success -> {
                    debugToast("editPlanResult success")
                    LiveEventBus.get<Any>("su_msg_key_fresh_plan_list").post(NoneParamsMsgEvent)
                    finishCurrent()
                }
                is KResult.Error -> {
                    // As with adding, only a network error is reported, and the screen stays open.
                    if (it.errorType == KResult.Error.TYPE_NET) {
                        debugToast(it.errorMsg)
                        toast(R.string.su_wordstudy_taskedit_fail)
                    }
                }
            }
        }
        mViewModel.deletePlanResult.observe(this) {
            mLoadingDialog.hideDialog()
            when (it) {
                is KResult.Success -> {
                    toast(R.string.su_wordstudy_taskdelete_success)
                    // The preview screen is closed by name too, so it is not left showing the
                    // deleted plan.
                    ActivityStack.finishActivityByName("SuWordStudyPlanPreviewActivity")
                    LiveEventBus.get<Any>("su_msg_key_fresh_plan_list").post(NoneParamsMsgEvent)
                    finishCurrent()
                }
                is KResult.Error -> {
                    // Unlike add and edit, every delete error shows a failure toast.
                    debugToast(it.errorMsg)
                    toast(R.string.su_wordstudy_taskdelete_fail)
                }
            }
        }
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun keepScreenOn(): Boolean {
        return false
    }

    private fun afterAddPlanAction() {
        if (AppConfigManager.region == Region.Ko && mCurrentLevel != 0) {
            // Each planData emission looks up the plan whose level equals mCurrentLevel and opens
            // its preview. If no plan matches, or the list is null, a network hint is shown and
            // this screen stays open. Without a level in the intent this screen just closes.
            mViewModel.planData.observe(this) {
                val list = it.success
                if (list != null) {
                    // For example, with mCurrentLevel 3 the first plan whose level is 3 is opened,
                    // even if several plans share that level.
                    val data = list.firstOrNull { it.level == mCurrentLevel }
                    if (data != null) {
                        // 跳转到预习页
                        SuWordStudyPlanPreviewActivity.startSuPlanPreviewActivity(
                            this,
                            data.plan_id,
                            data.name
                        )
                        finishCurrent()
                    } else {
                        toast(R.string.common_str_check_net)
                    }
                } else {
                    toast(R.string.common_str_check_net)
                }
            }
        } else {
            finishCurrent()
        }
    }

    /**
     * Called before the mode split, so both modes use the same non-cyclic wheel over mWheelCount.
     */
    private fun initWheelView() {
        mBinding.wheelView.apply {
            // 初始化size
            setTextSize(20f)
            // 设置内间距倍数
            setLineSpacingMultiplier(2f)
            // 设置分隔线类型
            setDividerType(WheelView.DividerType.FILL)
            // 循环滚动
            setCyclic(false)
            adapter = ArrayWheelAdapter(mWheelCount)
            // Tracks scrolling. The confirm click also re-reads currentItem, so the sent count
            // always follows the visible wheel position.
            setOnItemSelectedListener {
                mCurrentSelectedWheelIndex = it
            }
        }
    }

    /**
     * Maps a count to its wheel index by string comparison. The value -1 selects index 4 (25
     * words) for add mode; for example, 15 gives index 2.
     */
    private fun setInitWheelPos(dailyPlanWordCount: Int) {
        val initPos = if (dailyPlanWordCount == -1) 4
        else {
            var index = -1
            for ((i, e) in mWheelCount.withIndex()) {
                if (e == dailyPlanWordCount.toString()) {
                    index = i
                    break
                }
            }
            index
        }
        mBinding.wheelView.currentItem = initPos
    }

    private fun initClickEvent() {
        // Inside withLogin the loading dialog is shown, and the matching result observer hides it
        // again.
        mBinding.sureBtn.setOnClickListener(ClickProxy({
            withLogin {
                mLoadingDialog.showDialog(supportFragmentManager)
                // Syncing here means both actions index mWheelCount with the wheel's current
                // position.
                mCurrentSelectedWheelIndex = mBinding.wheelView.currentItem
                if (mType == TYPE_ADD_PLAN) addPlanAction()
                else mViewModel.editPlan(
                    mPlanId,
                    mPlanName,
                    mWheelCount[mCurrentSelectedWheelIndex].toInt()
                )
            }
        }))
        // Reachable only in edit mode, since add mode hides deleteBtn; no login wrapper is used
        // here.
        mBinding.deleteBtn.setOnClickListener {
            mLoadingDialog.showDialog(supportFragmentManager)
            mViewModel.deletePlan(mPlanId)
        }
    }

    /**
     * Resolves the level from the selected tab, then passes the add request as a block to the
     * level's resourceStatusTypes.onResourceClicked, which decides whether addPlan runs.
     */
    fun addPlanAction() {
        // In the Ko region, a level passed in the intent is matched by its id. Otherwise it is
        // matched by the text of the checked tag button.
        val currentLevel = if (AppConfigManager.region == Region.Ko && mCurrentLevel != 0) {
            val currentResourceType = mTypeList[mCurrentSelectedTabIndex]
            currentResourceType.levels.firstOrNull {
                it.id == mCurrentLevel
            }
        } else {
            // 选择名称等级
            val currentTagId = mBinding.wsTagRoot.findViewById<RadioButton>(mCurrentTagId)
            val currentResourceType = mTypeList[mCurrentSelectedTabIndex]
            currentResourceType.levels.firstOrNull {
                it.name == currentTagId.text.toString()
            }
        }
        // A null level means no level matched the id or the button text, and only a debug toast
        // follows.
        if (currentLevel != null) {
            val resourceStatusTypes = currentLevel.resourceStatusTypes
            // In the block, the plan name joins type text and level name with a space only for the
            // cefr type: text T and level B1 give "T B1", otherwise "TB1". The count is the wheel
            // value; for example, index 1 sends 10.
            resourceStatusTypes.onResourceClicked(block = {
                val resourceName = mTypeList[mCurrentSelectedTabIndex].type
                val levelId = currentLevel.id
                val typeName = mTypeList[mCurrentSelectedTabIndex].text
                val levelName = currentLevel.name
                val planName = if (resourceName == "eiken") {
                    "$typeName$levelName"
                } else if (resourceName == "cefr") {
                    "$typeName $levelName"
                } else {
                    "$typeName$levelName"
                }

                val wordCount = mWheelCount[mCurrentSelectedWheelIndex].toInt()
                mViewModel.addPlan(
                    resourceName = resourceName,
                    levelId = levelId,
                    planName = planName,
                    wordCount = wordCount
                )
            })
        } else {
            debugToast("Error Tag")
        }
    }

    private fun initAddPlanData() {
        // A non-null success builds the tabs and tags. Otherwise the error state is shown, with
        // the error text as a debug toast when present.
        mViewModel.addPlanParams.observe(this@SuWordStudyPlanActivity) {
            if (it.success != null) {
                initTabTag(it.success!!)
            } else {
                if (it.error != null) {
                    debugToast(it.error)
                }
                this.showError()
            }
        }
    }

    private fun initTabTag(data: SuWordStudyAddPlanParamsEntity) {
        // Appended in the same order as the tabs added below, so mTypeList[pos] stays aligned with
        // tab pos.
        mTypeList.addAll(data.types)
        // 初始化wordcount
        setInitWheelPos(-1)
        // 初始化tab
        for (item in data.types) {
            mBinding.bookTypeTab.addTab(mBinding.bookTypeTab.newTab().setText(item.text))
        }
        mBinding.bookTypeTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Old level buttons are removed before the new tab's levels are added, so the
                // group holds only the current tab's options.
                mBinding.wsTagRoot.removeAllViews()
                initTag(tab.position)
                mCurrentSelectedTabIndex = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // 初始化等级
        mBinding.wsTagRoot.setOnCheckedChangeListener { group, checkedId ->
            mCurrentTagId = checkedId
            // Resets every button to the normal style and then styles only the checked one, so
            // exactly one tag looks selected.
            val count = group.childCount
            for (i in 0 until count) {
                val button = group.getChildAt(i) as RadioButton
                button.setTextColor(resourceColor(R.color.base_theme_color))
                button.setBackgroundResource(R.drawable.su_bg_wordstudy_tag_normal)
            }
            val currentChooseBtn = group.findViewById<Button>(checkedId)
            currentChooseBtn.setTextColor(resourceColor(R.color.common_white))
            currentChooseBtn.setBackgroundResource(R.drawable.su_bg_wordstudy_tag_selected)
        }
        // The first tab's tags are filled directly here rather than through the tab listener.
        initTag(0)
        // With a preset level the tag row is hidden, because addPlanAction then matches that level
        // by id instead of by the checked button.
        mBinding.wsHSV.visibility = if (mCurrentLevel != 0) View.GONE else View.VISIBLE
        this.showContent(mBinding.root)
    }

    private fun initTag(pos: Int) {
        // Creates one styled RadioButton for each level of the given tab.
        for ((index, item) in mTypeList[pos].levels.withIndex()) {
            val button = RadioButton(this).apply {
                text = item.name
                textSize = 14f
                setTextColor(resourceColor(R.color.base_theme_color))
                setButtonDrawable(null)
                setBackgroundResource(R.drawable.su_bg_wordstudy_tag_normal)
                setPadding(25, 5, 25, 5)
                layoutParams = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(25, 5, 35, 0)
                }
            }
            mBinding.wsTagRoot.addView(button)
            // The first level is checked and styled as selected, so a default level exists without
            // a tap.
            if (index == 0) {
                mCurrentTagId = button.id
                mBinding.wsTagRoot.check(mCurrentTagId)
                button.setTextColor(resourceColor(R.color.common_white))
                button.setBackgroundResource(R.drawable.su_bg_wordstudy_tag_selected)
            }
        }
    }
}
