/*
 * Shows one tab's AI course list in a vertical RecyclerView, loading it lazily through the view
 * model and switching between loading, error, empty and content states. The tab id comes from the
 * fragment arguments and is used both for the data request and to filter refresh events from the
 * event bus. Data loads on the first lazy init and again on every refreshPage, including when a
 * refresh event carrying this tab id arrives. Item button clicks first require login and an
 * available resource, then branch by view id to the lesson list, the course test, its report or
 * recommended practice.
 */
package com.iflytek.clst.component_aicourse.main.course

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.clst.component_aicourse.R
import com.iflytek.clst.component_aicourse.api.AICourseApiEntity
import com.iflytek.clst.component_aicourse.databinding.AcFragmentAiCourseListBinding
import com.iflytek.clst.component_aicourse.main.AICourseViewModel
import com.iflytek.clst.component_aicourse.main.lesson.AcLessonListActivity
import com.iflytek.clst.component_aicourse.utils.OpenAnswerUtil
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionRouter
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.withLogin
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 描述：AI课程列表 Fragment
 *
 */
class AICourseListFragment : LazyLoadFragment() {

    private val mViewModel: AICourseViewModel by viewModels()
    /**
     * Inflated once on first use, so every showContent call passes the same root view.
     */
    private val mBinding by lazy { AcFragmentAiCourseListBinding.inflate(layoutInflater) }

    private val mAdapter by lazy { AICourseListAdapter() }
    /**
     * 当前标签 id
     * */
    var mTabId: Int = 0

    companion object {
        /**
         * Bundle key written by newInstance and read back in initArguments.
         */
        const val TAB_ID = "tab_id"

        /**
         * 创建一个 AICourseListFragment
         * @param tabIndex 标签 id
         */
        fun newInstance(tabIndex: Int) =
            AICourseListFragment().apply {
                arguments = Bundle().apply {
                    putInt(TAB_ID, tabIndex)
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading state stays until the loadData observer switches to content, empty or error.
        showLoading()
    }

    override fun initArguments() {
        super.initArguments()
        // With no arguments the tab falls back to 0, the same value getInt gives for a missing
        // key.
        mTabId = arguments?.getInt(TAB_ID) ?: 0
    }


    override fun initFragmentView() {
        super.initFragmentView()
        // the lesson list of this tab's course tells it to refresh when it stops
        LiveEventBus.get<Int>("ac_msg_key_refresh_course_list").observe(viewLifecycleOwner) {
            // Events for other tab ids are ignored, so only the fragment showing that tab reloads.
            if (it == mTabId) refreshPage()
        }
        mBinding.aiCourseListRv.apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = RecyclerView.VERTICAL
            }

            // 设置item间距
            addItemDecoration(SpaceVerticalDecoration(dp2px(10f).toInt()))
            this@apply.adapter = mAdapter
        }


        // The item is looked up by position before the login check and captured for the nested
        // callbacks.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val item = mAdapter.getItem(position)
            withLogin {
                // 资源可用时才处理点击
                item.resourceStatusTypes.onResourceClicked {
                    if (view.id == R.id.courseStartBt) {
                        // activity!! throws if the fragment is no longer attached when the click
                        // is handled.
                        AcLessonListActivity.startActivity(
                            activity = activity!!,
                            title = item.course_title,
                            tabId = mTabId,
                            courseId = item.course_id
                        )
                    } else if (view.id == R.id.practise) {
                        withLogin {
                            // Opens the course test through the restart-check helper, passing
                            // whether the test is still unanswered.
                            OpenAnswerUtil.openAnswerWithRestartCheck(requireActivity(),
                                item.is_unanswered_test,
                                LogicTypes.AICourseTesting.type,
                                item.course_id)
                        }

                    } else if (view.id == R.id.report) {
                        // While is_test_button_gray is true, a hint toast is shown instead of
                        // opening the report.
                        if (item.is_test_button_gray) {
                            toast(R.string.ac_no_practice_click_report_hint)
                        } else {
                            QuestionRouter.openReport(
                                QuestionParams(
                                    logicType = LogicTypes.AICourseTesting.type,
                                    courseId = item.course_id
                                )
                            )
                        }
                    } else if (view.id == R.id.recommend) {
                        // The checks run in order: a gray test button first, then a zero
                        // not_mastered_number, and only then the recommended practice opens. For
                        // example, an item that is not gray but has not_mastered_number 0 shows
                        // the no-recommend toast.
                        if (item.is_test_button_gray) {
                            toast(R.string.ac_no_practice_click_recommend_hint)
                        } else if (item.not_mastered_number == 0) {
                            toast(R.string.ac_no_recommend_lesson)
                        } else {
                            OpenAnswerUtil.openAnswerWithRestartCheck(requireActivity(),
                                item.is_unanswered_recommend,
                                LogicTypes.AICourseRecommend.type,
                                item.course_id)
                        }
                    }
                }
            }
        }
    }

    override fun lazyInit() {
        super.lazyInit()
        // This is the first load, triggered when the lazy-load base class decides the page is
        // ready.
        loadData()
    }

    override fun refreshPage() {
        super.refreshPage()
        loadData()
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // 课程
        mViewModel.fetchCurrentTabCourseListData(mTabId).observe(viewLifecycleOwner) {
            // Any result that is not Success shows the error state, whatever kind of failure it
            // is.
            if (it is KResult.Success) {
                handleData(it.data)
            } else {
                showError()
            }
        }
    }


    private fun handleData(data: AICourseApiEntity) {
        // When the list is empty the adapter is not updated, so items from an earlier load stay in
        // it while the empty layout is shown.
        if (data.course_list.isEmpty()) {
            showEmpty(R.layout.base_layout_view_status_empty)
        } else {
            // setList replaces the adapter's data before the content view is shown.
            mAdapter.setList(data.course_list)
            showContent(mBinding.root)
        }

    }

}
