/*
 * Shows the word list of one study plan, with category headings and word rows beside a timeline.
 * startActivity passes the plan id as an intent extra. initParams reads it back, initView builds
 * the RecyclerView and its tap handling, and initData observes the view model's learned-words
 * result and then hands it the plan id. Each result either fills the list and header count, shows
 * an empty layout, or shows the error state. Row timelines are resized after every attach to match
 * the row height.
 */
package com.iflytek.clst.component_skillup.skillup.wordstudy.plan

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alorma.timeline.RoundTimelineView
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuActivityWordstudyWordsListBinding
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyLearnedWordsData
import com.iflytek.clst.component_skillup.skillup.wordstudy.SuWordStudyViewModel
import com.iflytek.clst.component_skillup.skillup.wordstudy.practice.SuWordStudyPracticedActivity
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.utils.LogFactory

class SuWordStudyPlanWordsListActivity : BaseActivity() {

    companion object {
        private const val TAG = "SuWordStudyPlanWordsListActivity"
        private const val PLAN_ID = "plan_id"
        fun startActivity(activity: Activity, planId: Int) {
            val intent = Intent(activity, SuWordStudyPlanWordsListActivity::class.java)
            intent.putExtra(PLAN_ID, planId)
            activity.startActivity(intent)
        }
    }


    private var mPlanId = 0;
    private lateinit var mBinding: SuActivityWordstudyWordsListBinding
    private val mViewModel by viewModels<SuWordStudyViewModel>();
    private val mAdapter = SuWordStudyPlanWordsListAdapter();
    private val mDataList: MutableList<SuWordStudyLearnedWordsData> = mutableListOf()
    override fun keepScreenOn(): Boolean {
        return false
    }

    override fun showTopBar(): Boolean {
        return true
    }

    override fun initParams() {
        // Falls back to 0 when the extra is missing. initData passes this value to the view model,
        // so it has to be read before initData runs.
        mPlanId = intent.getIntExtra(PLAN_ID, 0)

    }

    override fun initView() {
        this.showLoading();
        setTopBarTitle(getString(R.string.su_wordstudy_wordlist));
        val binding = SuActivityWordstudyWordsListBinding.inflate(layoutInflater)
        binding.wordsListRv.adapter = mAdapter;
        binding.wordsListRv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Runs on every attach, including rows that were recycled and rebound to another item.
        binding.wordsListRv.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // A recycled row still has its earlier item's timeline height, so it is measured
                // without it before the height is set again.
                val timelineView = view.findViewById<RoundTimelineView>(R.id.timelineView)
                timelineView.layoutParams = timelineView.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                // Posted so adjustTimelineHeight reads the row's height after this layout pass has
                // measured it.
                view.post { adjustTimelineHeight(view) }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
        mBinding = binding;
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val itemOrNull = mAdapter.getItemOrNull(position);
            // Only word rows (type 2) open practice, passing the plan id and the row's own id.
            // Heading rows (type 1) ignore taps.
            if (itemOrNull != null && itemOrNull.type == 2) { // 跳转到练习页面
                SuWordStudyPracticedActivity.startActivity(this, mPlanId, itemOrNull.id);
            }
        }
    }

    override fun initData() {
        mViewModel.totalLearnedWords.observe(this) {
            // A null success is shown as the error state. A non-null list goes to handleResult.
            if (it.success != null) {
                handleResult(it.success!!);
            } else {
                this.showError();
            }
        }
        mViewModel.setPlanId(mPlanId);
    }

    // 处理获取到的数据列表
    private fun handleResult(successData: List<SuWordStudyLearnedWordsData>) {
        if (successData.isNotEmpty()) {
            mDataList.clear();
            mDataList.addAll(successData);
            // The header counts only word rows: 2 headings and 5 words display 5.
            val count = successData.count {
                it.type == 2;
            }
            mBinding.totalWordsCount.text = "$count";
            // The adapter gets its own copy of the list, so later changes to mDataList don't reach
            // it.
            mAdapter.setNewInstance(successData.toMutableList())
            for (index in 0 until mBinding.wordsListRv.childCount) {
                val child = mBinding.wordsListRv.getChildAt(index);
                LogFactory.d("xyz", "==>" + child.measuredHeight);
            }
            // Replaces the loading state started in initView with the inflated binding root.
            this.showContent(mBinding.root);
        } else {
            // A successful but empty list shows the dedicated empty layout instead of the content.
            this.showCustom(R.layout.su_layout_wordstudy_list_empty)
        }
    }

    /**
     * Sets the timeline to the row height plus its top padding plus 20 px. For example, a 120 px
     * row with 12 px padding gives 152 px. The cast requires the timeline's parent to be a
     * ConstraintLayout.
     */
    private fun adjustTimelineHeight(itemView: View) {
        val timelineView =
            itemView.findViewById<RoundTimelineView>(R.id.timelineView);
        val layoutParams =
            timelineView.layoutParams as ConstraintLayout.LayoutParams;
        layoutParams.height =
            itemView.height + itemView.paddingTop + 20;
        timelineView.layoutParams = layoutParams
    }
}
