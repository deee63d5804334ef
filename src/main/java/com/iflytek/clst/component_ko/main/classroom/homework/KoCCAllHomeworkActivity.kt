/*
 * Shows the full homework list. Every onResume asks KoViewModel to reload, and the allHwList
 * observer turns each returned task into a HomeworkItemEntity stored in mShowHwList before passing
 * it to the adapter. Item clicks look up that same list by position and route to the detail page.
 * A loading state shows from initView until showContent picks the error, empty or list view.
 */
package com.iflytek.clst.component_ko.main.classroom.homework

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.databinding.KoActivityHomeworkAllBinding
import com.iflytek.clst.component_ko.entity.HomeworkItemEntity
import com.iflytek.clst.component_ko.entity.HwPreviewListApiEntity
import com.iflytek.clst.component_ko.main.KoViewModel
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.routeTo
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.widget.SpaceVerticalDecoration

class KoCCAllHomeworkActivity : BaseActivity() {
    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, KoCCAllHomeworkActivity::class.java))
        }
    }

    override fun showTopBar() = false
    override fun keepScreenOn() = false

    private val mBinding by lazy { KoActivityHomeworkAllBinding.inflate(layoutInflater) }

    private val mViewModel: KoViewModel by viewModels()

    private val mHomeworkAdapter by lazy { KoCCHomeworkListAdapter() }

    /**
     * Click positions are looked up here, so this list must stay in the same order as the
     * adapter's items.
     */
    private val mShowHwList: MutableList<HomeworkItemEntity> = mutableListOf()

    override fun initView() {
        super.initView()
        ImmersionBar.with(this)
            .titleBar(mBinding.topBarRoot)
            .navigationBarColor(R.color.common_white)
            .statusBarDarkFont(true)
            .init()
        showLoading()
        initClickEvent()

        mBinding.homeworkRv.apply {
            adapter = mHomeworkAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(SpaceVerticalDecoration(dp2px(16f).toInt()))
        }
        // The divider starts fully transparent. mutate() gives this view its own drawable state,
        // so alpha changes don't reach other users of the same drawable.
        mBinding.dividerLine.background.mutate().alpha = 0
        // Fade the divider line in as the list scrolls, capped at full opacity
        mBinding.homeworkRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val offset = mBinding.homeworkRv.computeVerticalScrollOffset()
                // The alpha equals the scroll offset in pixels, capped at 255. An offset of 100
                // gives alpha 100, and an offset of 400 gives 255.
                mBinding.dividerLine.background.mutate().alpha = 255.coerceAtMost(offset)
            }
        })
    }

    override fun initData() {
        super.initData()
        initObserver()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means the list is fetched again on return from the detail
        // page.
        mViewModel.updateHomeworkData(true)
    }

    private fun initClickEvent() {
        mHomeworkAdapter.setOnItemClickListener { _, _, position ->
            val task = mShowHwList.getOrNull(position) ?: return@setOnItemClickListener
            routeTo("/homework_a/homework_detail") {
                putInt("homework_id", task.homeworkId)
            }
        }
        mBinding.returnIv.onClick {
            onBackPressed()
        }
    }

    private fun initObserver() {
        mViewModel.allHwList.observe(this) { state ->
            state.success { handleData(it) }
            state.fail {
                // Only error is passed here, so empty still defaults to whether the previous data
                // left the list empty.
                showContent(error = true)
            }
        }
    }

    private fun handleData(data: HwPreviewListApiEntity) {
        // Each emission replaces the previous results instead of appending to them.
        mShowHwList.clear()
        data.tasks.forEach {
            mShowHwList.add(
                HomeworkItemEntity(
                    it.homework_id,
                    it.homework_title,
                    it.send_source,
                    it.publish_at,
                    it.closing_at,
                    it.is_finished == 0 && it.is_expired == 0
                )
            )
        }
        mHomeworkAdapter.setList(mShowHwList)
        showContent()
    }
    
    /**
     * The empty default is evaluated at each call. Error takes priority: when it is true, both the
     * empty view and the list are hidden.
     */
    private fun showContent(empty: Boolean = mShowHwList.isEmpty(), error: Boolean = false) {
        mBinding.netErrorRoot.root.visibility = (if (error) View.VISIBLE else View.GONE)
        mBinding.homeworkEmptyRoot.root.visibility = (if (!error && empty) View.VISIBLE else View.GONE)
        mBinding.homeworkRv.visibility = (if (error || empty) View.GONE else View.VISIBLE)
        showContent(mBinding.root)
    }
}
