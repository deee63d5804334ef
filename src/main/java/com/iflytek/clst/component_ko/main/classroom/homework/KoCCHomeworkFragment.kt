/*
 * Loads and shows the list of unfinished homework in a fragment whose data load is deferred until
 * lazyInit. lazyInit and refreshPage both ask KoViewModel to reload homework data, and the
 * observer set up in initArguments receives each result from unFinishedHwList. A successful result
 * is rebuilt into HomeworkItemEntity rows that feed the adapter and map clicked positions to
 * homework ids. A failed result shows the error state instead.
 */
package com.iflytek.clst.component_ko.main.classroom.homework

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.iflytek.clst.component_ko.databinding.KoFragmentCcHomeworkBinding
import com.iflytek.clst.component_ko.entity.HomeworkItemEntity
import com.iflytek.clst.component_ko.entity.HwPreviewListApiEntity
import com.iflytek.clst.component_ko.main.KoViewModel
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.routeTo
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.widget.SpaceVerticalDecoration

/**
 * 描述：作业模块
 */
class KoCCHomeworkFragment : LazyLoadFragment() {


    /**
     * Holds the rows currently shown. It is cleared and refilled on every successful result, and
     * the click handler reads it by position, so it must keep the same order as the adapter's
     * data.
     */
    private val mShowHwList = mutableListOf<HomeworkItemEntity>()

    companion object {

        // Bundle key under which the clicked homework id is passed to the detail route.
        const val HOMEWORK_ID = "homework_id"

        /**
         * 创建Fragment实例的工厂方法
         */
        fun newInstance(): KoCCHomeworkFragment {
            val fragment = KoCCHomeworkFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private val mBinding: KoFragmentCcHomeworkBinding by lazy {
        KoFragmentCcHomeworkBinding.inflate(layoutInflater)
    }

    private val mHomeworkAdapter by lazy {
        KoCCHomeworkListAdapter()
    }

    private val mViewModel: KoViewModel by viewModels()

    override fun initFragmentView() {
        super.initFragmentView()
        mBinding.homeworkRv.run {
            adapter = mHomeworkAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(SpaceVerticalDecoration(16f.dp2px().toInt()))
        }
        initClickEvent()
    }

    override fun initArguments() {
        super.initArguments()
        initObserver()
    }

    private fun initClickEvent() {
        mBinding.viewAllTv.onClick {
            KoCCAllHomeworkActivity.startActivity(requireActivity())
        }
        // getOrNull skips positions that are outside mShowHwList, so a click that does not match a
        // row does nothing.
        mHomeworkAdapter.setOnItemClickListener { _, _, position ->
            mShowHwList.getOrNull(position)?.let {
                "/homework_a/homework_detail".routeTo {
                    putInt(HOMEWORK_ID, it.homeworkId)
                }
            }
        }
    }

    private fun initObserver() {

        // The fragment itself is the lifecycle owner, so results are delivered only while it is
        // active.
        mViewModel.unFinishedHwList.observe(this) { result ->
            result.success {
                handleData(it)
            }
            result.fail {
                showError()
            }
        }
    }

    private fun handleData(data: HwPreviewListApiEntity) {
        mShowHwList.clear()
        // The last argument is true only when both is_finished and is_expired are 0; for example,
        // is_finished 0 with is_expired 1 gives false.
        data.tasks.forEach {
            mShowHwList.add(
                HomeworkItemEntity(
                    it.homework_id,
                    it.homework_title,
                    it.send_source,
                    it.publish_at,
                    it.closing_at,
                    it.is_finished == 0 && it.is_expired == 0,
                )
            )

        }
        mHomeworkAdapter.setList(mShowHwList)
        // Exactly one of the list and the empty layout is visible: an empty result hides the
        // RecyclerView and shows the empty root.
        mBinding.homeworkRv.visibility = if (mShowHwList.isNotEmpty()) View.VISIBLE else View.GONE
        mBinding.homeworkEmptyRoot.root.visibility =
            if (mShowHwList.isNotEmpty()) View.GONE else View.VISIBLE
        // Switches out of the loading state only after both visibilities are set.
        showContent(mBinding.root)
    }

    override fun lazyInit() {
        super.lazyInit()
        mViewModel.updateHomeworkData()
    }

    /**
     * A refresh repeats the same request as the first lazy load, and the observer replaces the
     * rows.
     */
    override fun refreshPage() {
        super.refreshPage()
        mViewModel.updateHomeworkData()
    }

}
