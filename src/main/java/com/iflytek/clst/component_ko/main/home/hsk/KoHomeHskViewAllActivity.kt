/*
 * Shows the mock HSK papers of one level and starts a full-screen simulated exam when a row is
 * tapped. The level is read from the launch intent in initParams. initView sets up the list and
 * shows a loading state, and onResume requests the HSK paper list from the view model. Non-empty
 * emissions of paperList are filtered to the level and handed to the adapter, which replaces the
 * loading state.
 */
package com.iflytek.clst.component_ko.main.home.hsk

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.databinding.KoActivityMockTestPaperBinding
import com.iflytek.clst.component_ko.entity.AITab
import com.iflytek.clst.component_ko.entity.PaperEntity
import com.iflytek.clst.component_ko.helper.ResourceDownloader
import com.iflytek.clst.component_ko.main.KoViewModel
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.MockTypes
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.SceneTypes
import com.iflytek.clst.question.examination.ExaminationHelper
import com.iflytek.clst.question.examination.MarkStatusTypes
import com.iflytek.ksf.component.lazyNoLeak
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.widget.SpaceVerticalDecoration

class KoHomeHskViewAllActivity : BaseActivity() {
    private val mBinding by lazy { KoActivityMockTestPaperBinding.inflate(layoutInflater) }
    private val mPaperAdapter by lazy { KoMockTestPaperAdapter() }
    private val mPaperList: MutableList<PaperEntity> = mutableListOf()
    private val resourceManager by lazy { ResourceDownloader() }
    private val mViewModel: KoViewModel by viewModels()
    /**
     * Falls back to HSK1 when no level is passed; initParams replaces it before any filtering
     * happens.
     */
    private var mLevelName: String =AITab.HSK1.levelName
    private val examinationHelper by lazyNoLeak { ExaminationHelper(this) }


    companion object{
        private const val LEVEL_NAME = "level_name"
        /**
         * The levelName passed here must exactly match PaperEntity.levelName values, because
         * handleMockPaperData filters with plain equality.
         */
        fun startActivity(activity: Activity,levelName: String) {
            val intent = Intent(activity, KoHomeHskViewAllActivity::class.java)
            intent.putExtra(LEVEL_NAME,levelName)
            activity.startActivity(intent)
        }
    }

    override fun initParams() {
        super.initParams()
        mLevelName = intent?.getStringExtra(LEVEL_NAME) ?: AITab.HSK1.levelName
    }

    override fun showTopBar(): Boolean = false

    override fun keepScreenOn(): Boolean = false

    override fun initView() {
        super.initView()
        ImmersionBar.with(this).titleBar(mBinding.topBarRoot)
            .navigationBarColor(R.color.common_white)
            .statusBarDarkFont(true)
            .init()
        // The loading state stays until handleMockPaperData runs, so an empty or missing list
        // leaves it on screen.
        showLoading()
        initClickEvent()
        mBinding.mockTestPaperRv.run {
            adapter = mPaperAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpaceVerticalDecoration(2f.dp2px().toInt()))
        }
        // The divider starts fully transparent and fades in as the list scrolls.
        mBinding.dividerLine.background.mutate().alpha = 0
        mBinding.mockTestPaperRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Alpha equals the scrolled pixel offset capped at 255: after scrolling 100px the
                // alpha is 100, and from 255px on the divider is opaque.
                val offset = mBinding.mockTestPaperRv.computeVerticalScrollOffset()
                mBinding.dividerLine.background.mutate().alpha = offset.coerceAtMost(255)
            }
        })
    }

    private fun initClickEvent() {
        mBinding.returnIv.onClick { onBackPressed() }
        mPaperAdapter.setOnItemClickListener { _, _, position ->
            val item = mPaperList.getOrNull(position)
            item?.let { startExam(it) }
        }
    }

    override fun initData() {
        super.initData()
        mViewModel.paperList.observe(this) {
            // Empty emissions are skipped, so the list already shown stays in place.
            if (it.isNotEmpty()) {
                handleMockPaperData(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Requests the list on each resume; the rows are filled from the paperList observer in
        // initData, and the observer on this returned value does nothing.
        mViewModel.getPaperList(MockTypes.HSK.serverType).observe(this) {

        }
    }


    private fun handleMockPaperData(data: List<PaperEntity>) {
        // Clearing first makes a repeated emission replace the rows instead of appending them;
        // papers whose level differs from mLevelName are dropped.
        mPaperList.clear()
        val list = data.filter { it.levelName == mLevelName }
        mPaperList.addAll(list)
        mPaperAdapter.setList(mPaperList)
        showContent(mBinding.root)
    }

    private fun startExam(item: PaperEntity) {
        // emulatePaperStatus is passed on as showReport, and a null resourceUrl becomes an empty
        // string.
        val params = QuestionParams(
            logicType = LogicTypes.MockSimulate.type,
            mockType = MockTypes.HSK.type,
            levelName = item.levelName,
            paperId = item.paperId.toString(),
            examTimeFull = item.timeFull,
            showReport = item.emulatePaperStatus,
            resourceUrl = item.resourceUrl.orEmpty(),
            version = item.version,
            sceneType = SceneTypes.UnKnow.type,
            markStatus = MarkStatusTypes.None.type,
            isSimulate = true,
            isFullScreen = true,
        )
        examinationHelper.startExamination(
            questionParams = params,
        ) {}
    }


}
