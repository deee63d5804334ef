/*
 * Fills a home tab with a grid of specialized exercises, an AI course panel and a pager of daily
 * evaluations. initArguments sets the tab to Pinyin and loads the exercise list. initFragmentView
 * wires the views and clicks. lazyInit subscribes to the view model's LiveData and then requests
 * authorization data. Authorization results fill mPinyinItem, which the Pinyin grid item later
 * hands to the pinyin jump service, so a click before that data arrives sends an empty list. AI
 * course results drive the progress figure, the recommendation badge and the lesson list, while
 * daily data builds the pager and its dot indicator.
 */
package com.iflytek.clst.component_ko.main.home.conversation

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.databinding.KoFragmentConversationBinding
import com.iflytek.clst.component_ko.databinding.KoRedPointBinding
import com.iflytek.clst.component_ko.entity.AITab
import com.iflytek.clst.component_ko.entity.FuncAuthorizeData
import com.iflytek.clst.component_ko.entity.HomeAICourseEntity
import com.iflytek.clst.component_ko.entity.SpecializedExercises
import com.iflytek.clst.component_ko.entity.SuBookType
import com.iflytek.clst.component_ko.main.home.coomontab.KoHomeCommonFragment
import com.iflytek.ksf.component.color
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.services.IPinyinPageJumpService
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.routeTo
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.GridSpacingItemDecoration
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * @Description 对话练习
 */
class KoHomeConversationFragment : KoHomeCommonFragment() {

    companion object {
        /**
         * Bundle key read by the su_book route, telling it which SuBookType to open: sentence,
         * passage or dialog.
         */
        const val TYPE_ID = "type_id"

        fun newInstance() = KoHomeConversationFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }

    /**
     * Inflated on first access with no parent container, and the same binding is reused for the
     * fragment's lifetime.
     */
    internal val mBinding by lazy { KoFragmentConversationBinding.inflate(layoutInflater) }

    /**
     * Built on first use in handleAICourseData; because it calls requireContext, it must not be
     * touched before the fragment is attached.
     */
    private val mRecommendBadge by lazy { initMsgBadge() }


    override fun initFragmentView() {
        super.initFragmentView()
        initView()
        initClickEvent()
    }

    override fun initArguments() {
        super.initArguments()
        mAITab = AITab.Pinyin
        // Clearing first makes repeated calls replace the list instead of appending to it; the
        // order given here is the order shown in the grid.
        mExerciseList.clear()
        mExerciseList.addAll(
            listOf(
                SpecializedExercises.PinYin,
                SpecializedExercises.Strokes,
                SpecializedExercises.Word,
                SpecializedExercises.Sentence,
                SpecializedExercises.Passage,
                SpecializedExercises.Dialog,
                SpecializedExercises.Pk
            )
        )
        mExerciseAdapter.setNewInstance(mExerciseList)
    }


    override fun lazyInit() {
        super.lazyInit()
        initObserver()
        mViewModel.loadAuthorizeData()
    }

    private fun initView() {
        mBinding.aiCourseRoot.aiCourseLessonRv.also {
            initAILessonRv(it)
        }
        mBinding.exerciseItemRv.also {
            it.adapter = mExerciseAdapter
            // With 4 columns, the seven exercises fill one row of four and a second row of three.
            it.layoutManager = GridLayoutManager(requireContext(), 4)
            it.addItemDecoration(
                GridSpacingItemDecoration(4, 12f.dp2pxInt(), false)
            )
        }
    }


    override fun initClickEvent() {
        super.initClickEvent()
        //语言专项练习列表
        mExerciseAdapter.setOnItemClickListener { _, _, position ->
            val item = mExerciseList.getOrNull(position) ?: return@setOnItemClickListener
            when (item) {
                SpecializedExercises.PinYin -> {
                    // The service is looked up through ARouter only when this item is clicked; if
                    // the path does not resolve to an IPinyinPageJumpService, the cast yields null
                    // and the click does nothing.
                    val service by lazy {
                        ARouter.getInstance().build("/PINYIN_s/pinyin_jump").navigation()
                                as? IPinyinPageJumpService
                    }
                    // Copies each authorized pinyin item's type_id and type_name; the list stays
                    // empty until handleAuthorizeData has run.
                    val dataList = ArrayList<IPinyinPageJumpService.DataItem>()
                    mPinyinItem.forEach {
                        dataList.add(IPinyinPageJumpService.DataItem(it.type_id, it.type_name))
                    }
                    if (service != null) {
                        service?.jumpPinyinHome(dataList)
                    }
                }
                SpecializedExercises.Strokes -> routeTo("/skill_up_a/su_stroke")
                SpecializedExercises.Kanji -> routeTo("/skill_up_a/su_literacy")
                SpecializedExercises.Word -> routeTo("/skill_up_a/su_combined_book")
                SpecializedExercises.Sentence -> routeTo("/skill_up_a/su_book") {
                    putInt(TYPE_ID, SuBookType.Sentence.typeId)
                }
                SpecializedExercises.Passage -> routeTo("/skill_up_a/su_book") {
                    putInt(TYPE_ID, SuBookType.Passage.typeId)
                }
                SpecializedExercises.Dialog -> routeTo("/skill_up_a/su_book") {
                    putInt(TYPE_ID, SuBookType.Dialog.typeId)
                }
                SpecializedExercises.Pk -> routeTo("/pk_a/home")
                else -> {
                    debugToast("Error Item")
                }
            }

        }
        //跳转到KO-PK
        mBinding.pkMatchUpRoot.also {
            // The PK match-up panel starts hidden, but its click still opens the same PK home as
            // the grid's Pk item.
            it.visibility = View.GONE
            it.onClick {
                routeTo("/pk_a/home")
            }
        }

        mBinding.aiCourseRoot.also {
            addAIRootClickEvent(
                it.continueStudyRoot,
                it.diagnosticTestRoot,
                it.aiRecommendationRoot,
                it.studyReportRoot
            )
        }

    }


    private fun initObserver() {
        mViewModel.dailyData.observe(this) { list ->
            mBinding.dailyCl.visibility = View.VISIBLE
            // 设置指示器
            repeat(list.size) {
                // Adds one indicator dot per daily item to pointLl, so the dot index matches the
                // pager position.
                KoRedPointBinding.inflate(layoutInflater, mBinding.pointLl, true)
            }
            mBinding.contentVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // 同步指示器选中状态
                    mBinding.pointLl.children.forEachIndexed { index, view ->
                        view.isSelected = index == position
                    }
                }
            })
            mBinding.contentVp.adapter = object :
                FragmentStateAdapter(childFragmentManager, lifecycle) {
                override fun getItemCount(): Int {
                    return list.size
                }

                override fun createFragment(position: Int): Fragment {
                    // Each page is a fresh DailyEvaluateFragment that receives its position as its
                    // only input.
                    return DailyEvaluateFragment.newInstance(position)
                }
            }
        }
        mViewModel.aiCourseData.observe(this) {
            it.success { data ->
                handleAICourseData(data)
            }
            it.fail {
                // A failed AI course load switches the tab to its error state instead of the
                // content.
                showError()
            }
        }

        mViewModel.authorizeData.observe(this) {
            it.success { data ->
                handleAuthorizeData(data)
            }
            it.fail {
                // A failed authorization load only shows a toast, and mPinyinItem keeps whatever
                // it held before.
                toast(R.string.common_str_check_net)
            }
        }

    }


    /**
     * 处理ai课程返回数据
     */
    internal fun handleAICourseData(data: HomeAICourseEntity) {
        mBinding.aiCourseRoot.also {
            // A lesson counts as complete only when lessonStatus is 2. With 3 of 8 complete,
            // 3/8*100 = 37.5, which truncates to 37%. An empty list divides by 1 instead of 0 and
            // gives 0%.
            val completeCount = data.lessonList.filter { it.lessonStatus == 2 }.size
            val progress = (completeCount.toDouble() / data.lessonList.size.coerceAtLeast(1) * 100).toInt()
            it.studyProgressTv.text = "$progress%"
            it.studyProgressBar.progress = progress
        }
        mRecommendBadge.setBadgeNumber(data.recommendLessonCount)
        // Stored for other code in the tab to use alongside the adapter list.
        mAICourseData = data
        mAILessonAdapter.setList(data.lessonList)
        // Switches from the loading or error state to the content once the AI course data is
        // applied.
        showContent(mBinding.root)
    }


    internal fun handleAuthorizeData(data: FuncAuthorizeData) {
        // Replaces the previous authorization items rather than merging with them.
        mPinyinItem.clear()
        mPinyinItem.addAll(data.pinyin_items)
    }


    private fun initMsgBadge(): Badge {
        // Anchors the badge to the top-end corner of the AI recommendation entry, using the
        // theme's unfinished color.
        val badgeView = QBadgeView(requireContext()).bindTarget(mBinding.aiCourseRoot.aiRecommendationRoot).apply {
            setBadgeTextSize(8f, true)
            setBadgePadding(3f, true)
            setGravityOffset(0f, 0f, false)
            setBadgeGravity(Gravity.TOP or Gravity.END)
            setBadgeBackgroundColor(R.color.ko_paper_unfinished.color)
        }
        return badgeView
    }

    /**
     * Passes the flag straight through, so true lets the user swipe the daily pager and false
     * blocks swiping; code can still change pages either way.
     */
    fun disabledScroll(enabled: Boolean) {
        mBinding.contentVp.isUserInputEnabled = enabled
    }

}
