/*
 * Shows one page of the shared textbook content list, chosen by the index passed to newInstance,
 * and opens a lesson when an item is tapped. The activity-scoped TbCommonViewModel supplies
 * contentList. lazyInit observes it, and handleResult copies the filtered items of page mIndex
 * into mDataList and the adapter. A tap records the position and type, then passes one resource
 * entry to ResourceStatusCheckUtils.check, whose callbacks drive the downloading dialog. When
 * allProcessDown fires, the fragment tries a special page, then the question router, then
 * CommonUtils, and stops at the first that takes the jump.
 */
package com.iflytek.clst.component_textbook.normal.home.contentlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.iflytek.clst.component_textbook.R
import com.iflytek.clst.component_textbook.databinding.TbFragmentTextbookContentListBinding
import com.iflytek.clst.component_textbook.normal.api.TBCommonJumpParams
import com.iflytek.clst.component_textbook.normal.api.TextbookContentApiEntityItem
import com.iflytek.clst.component_textbook.normal.common.TbCommonViewModel
import com.iflytek.clst.component_textbook.normal.subject.grammar.TBChooseTextWithGrammarActivity
import com.iflytek.clst.component_textbook.normal.utils.CommonUtils
import com.iflytek.clst.component_textbook.normal.utils.TbInjectUtils
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionResourceHelper
import com.iflytek.clst.question.QuestionRouter
import com.iflytek.clst.question.QuestionSymbol
import com.iflytek.clst.question.LogicTypes
import com.iflytek.library_business.constants.mappingDir
import com.iflytek.library_business.dialog.DownloadingDialog
import com.iflytek.library_business.download.DownloadResEntity
import com.iflytek.library_business.download.ResourceStatusCheckUtils
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.dp2pxInt
import com.iflytek.library_business.extensions.isPad
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.isFastClick
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.GridSpacingItemDecoration
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import com.jeremyliao.liveeventbus.LiveEventBus
import com.liulishuo.okdownload.DownloadContext
import java.io.File

/**
 *    desc: 一二次列表
 */
class TextbookContentListFragment : LazyLoadFragment(), ResourceStatusCheckUtils.OnDownloadStatusCallback {
  /**
   * Obtained from requireActivity() in onCreate, so its contentList is the same instance for every
   * page under that activity.
   */
  private lateinit var mViewModel: TbCommonViewModel
  private val mAdapter by lazy { TextbookContentListAdapter() }
  /**
   * Page index from the last setRefreshAction call, or -1 until then; a refresh result is applied
   * only when this equals mIndex.
   */
  private var mCurrentRefreshIndex = -1
  /**
   * Set in downloadStart and read by the dialog's cancel listener to stop the running tasks; stays
   * null until a download starts.
   */
  private var mCurrentDownloadContext: DownloadContext? = null
  /**
   * True from setRefreshAction until a matching result arrives; it switches handleResult from
   * setNewInstance to setList.
   */
  private var mIsRefresh = false
  /**
   * Items shown for this page; click positions index into this list, and the same list is handed
   * to the adapter.
   */
  private val mDataList by lazy { mutableListOf<TextbookContentApiEntityItem.Item>() }

  private var mIndex: Int = 0

  private lateinit var mBinding: TbFragmentTextbookContentListBinding
  private lateinit var mDownloadDialog: DownloadingDialog
  private var mCurrentPos: Int = 0
  private var mType: Int = 0

  /**
   * Resource id received over LiveEventBus, which smoothScroll searches for; -1 matches only an
   * item that has that id.
   */
  private var mLastPageResourceId= -1

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mViewModel = ViewModelProvider(
        requireActivity(),
        TbInjectUtils.provideCommonViewModelFactory()
    ).get(
        TbCommonViewModel::class.java
    )
  }

  override fun initArguments() {
    // Falls back to page 0 when no arguments are set.
    mIndex = arguments?.getInt(INDEX) ?: 0
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val onCreateView = super.onCreateView(inflater, container, savedInstanceState)
    // This binding is not returned from onCreateView; handleResult later passes its root to
    // showContent.
    mBinding = TbFragmentTextbookContentListBinding.inflate(layoutInflater).apply {
      with(contentRv) {
        adapter = mAdapter
        // Tablets get a two-column grid with 18dp spacing, and phones get a single column with
        // 10dp gaps.
        if (isPad()) {
          layoutManager = GridLayoutManager(context, 2)
          addItemDecoration(GridSpacingItemDecoration(2, dp2pxInt(18f), false))
        } else {
          val manager = object : LinearLayoutManager(requireContext()) {}
          layoutManager = manager
          addItemDecoration(SpaceVerticalDecoration(dp2px(10f).toInt()))
        }

        setHasFixedSize(true) //确保无尺寸调整
        itemAnimator = null   //不使用动画
      }
    }

    mAdapter.setOnItemClickListener { _, _, position ->
      if (isFastClick()) return@setOnItemClickListener
      checkIfResDownload(position)
    }

    mDownloadDialog = DownloadingDialog().apply {
      // Cancelling the dialog stops the tasks of the current download context, if a download has
      // started.
      setCancelListener {
        mCurrentDownloadContext?.let {
          ResourceStatusCheckUtils.stopAllTask(it)
        }
      }
    }

    //接收资源id
    LiveEventBus.get("tb_msg_key_resource_id", Int::class.java).observe(this) { resourceId ->
      this@TextbookContentListFragment.mLastPageResourceId = resourceId
    }
    return onCreateView
  }

  private fun smoothScroll() {
    // Targets the last item with that id; for example, ids [5, 7, 5] with mLastPageResourceId 5
    // give position 2.
    val dataIndex = mDataList.indexOfLast {
      it.resource_id == mLastPageResourceId
    }
    if (::mBinding.isInitialized) {
      // Returns without scrolling when no item matches.
      if(dataIndex==-1) return
      mBinding.contentRv.smoothScrollToPosition(dataIndex)
    }
  }

  override fun lazyInit() {
    // Only Success results are handled; other states leave the list unchanged.
    mViewModel.contentList.observe(viewLifecycleOwner) {
      when (it) {
        is KResult.Success -> {
          handleResult(it.data)
        }
        else -> {
        }
      }
    }
  }

  private fun handleResult(data: List<TextbookContentApiEntityItem>) {
    // A non-refresh result always rebuilds the list, while a refresh result rebuilds it only if
    // the list already has items.
    if (mDataList.isNotEmpty() || !mIsRefresh) { // 刷新时数据为空不处理，防止页面空白
      mDataList.clear()
      mDataList.addAll(
          data[mIndex].items.filter {
            val versionNumber = it.question_version ?: 0
            // Keeps types the textbook supports whose question_version is at most 20220530; a null
            // version counts as 0 and passes.
            QuestionSymbol.from(it.resource_type).supportByTb && versionNumber <= 20220530
          }
      )
      if (mIsRefresh) {
        // A refresh aimed at another page returns here with mIsRefresh still set and the adapter
        // not updated.
        if (mCurrentRefreshIndex != mIndex) return //只刷新当前页的数据
        mIsRefresh = false
        mAdapter.setList(mDataList)
      } else {
        mAdapter.setNewInstance(mDataList)
        showContent(mBinding.root)
      }
    }
  }

  /**
   * 只是刷新列表项, 这里记录需要刷新的页的索引
   */
  fun setRefreshAction(index: Int) {
    // Takes effect only if called before the refreshed contentList arrives.
    mIsRefresh = true
    mCurrentRefreshIndex = index
  }

  //判断资源是否需要下载
  private fun checkIfResDownload(pos: Int) {
    // getOrNull turns an out-of-range position into a no-op.
    val item = mDataList.getOrNull(pos)
    item?.also {
      mCurrentPos = pos
      mType = it.resource_type
      if (mDataList.isNotEmpty()) download(it)
    }
  }

  private fun download(itemData: TextbookContentApiEntityItem.Item) {
    val resList = mutableListOf<DownloadResEntity>()
    // mType, set in checkIfResDownload just before this call, picks the folder used for both the
    // zip path and the fallback extract dir.
    val dirName = mappingDir(mType)
    val studyZipPath = TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_ZIP_PATH(dirName, itemData.resource_code)
    val questionTypeCode = QuestionSymbol.from(itemData.resource_type).code
    // When the question helper returns no extract dir, the textbook base path for that folder is
    // used.
    val extractDir = QuestionResourceHelper.getExtractDir("", itemData.resource_code, questionTypeCode)
        ?: TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_BASE_PATH(dirName)
    resList.add(
        DownloadResEntity(
            itemData.zip_file_url,
            studyZipPath,
            extractDir,
            false,
            itemData.resource_code,
            itemData.resource_version,
            2
        )
    )
    LogFactory.i(TAG, "studyZipPath:$studyZipPath")
    // Passes the entry to ResourceStatusCheckUtils with this fragment as callback; the cast
    // requires the host to be an AppCompatActivity.
    ResourceStatusCheckUtils.check(
        activity as AppCompatActivity,
        resList,
        this
    )
  }

  override fun downloadStart(context: DownloadContext) {
    mCurrentDownloadContext = context
    // The dialog appears only after a download actually starts.
    mDownloadDialog.showDialog(parentFragmentManager)
  }

  override fun downloadProgress(currentProgress: Int) {
    mDownloadDialog.setProgress(currentProgress)
  }

  /**
   * No action here; the dialog stays open until allProcessDown or an error closes it.
   */
  override fun downloadFinished() = Unit

  override fun unZipping() {
    mDownloadDialog.setStatus(2)
  }

  override fun unZipCompleted() = Unit

  override fun unZipError() {
    toast(R.string.bus_unzip_error)
    dismissProgressDialog()
  }

  /**
   * The dialog is closed first, then each route is tried in order, and the generic jump by mType
   * is used only if both earlier routes decline.
   */
  override fun allProcessDown() {
    dismissProgressDialog()
    val params = generateTBJumpParams()
    val isBlocked = routeToSpecialPage(params)
    if (isBlocked) return
    val openAnswer = QuestionRouter.openAnswer(generateQuestionParams())
    if (openAnswer) return
    CommonUtils.jumpToActivity(requireActivity(), mType, generateTBJumpParams())
  }

  private fun routeToSpecialPage(entity: TBCommonJumpParams): Boolean {
    val contentList = mViewModel.contentList.value
    if (contentList is KResult.Success) {
      //        互动练习已练习过时不进入特殊页面
      if (contentList.data[mIndex].interactivity_mode == "practice" && entity.isPractised) {
        return false
      }
      // This resource type opens TBChooseTextWithGrammarActivity and ends routing.
      if (mType == 21) {
        TBChooseTextWithGrammarActivity.startActivity(requireActivity(), entity)
        return true
      }
    }
    return false
  }

  override fun downloadError() {
    dismissProgressDialog()
    toast(R.string.bus_download_error)
  }

  override fun downloadCancel() {
    dismissProgressDialog()
  }

  private fun dismissProgressDialog() {
    // Skips dismiss when the dialog was never created or is not currently added.
    if (::mDownloadDialog.isInitialized && mDownloadDialog.isAdded) {
      mDownloadDialog.dismiss()
    }
  }

  private fun generateQuestionParams(): QuestionParams {
    val treeBean = mDataList[mCurrentPos]
    val questionId = treeBean.resource_id
      val unityId = treeBean.resource_code
      val dirName = mappingDir(mType)
      val questionTypeCode = QuestionSymbol.from(treeBean.resource_type).code
      val dir = QuestionResourceHelper.getResDir("", unityId, questionTypeCode)
          ?: File(TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_BASE_PATH(dirName), treeBean.resource_code).absolutePath
    // The cast requires contentList to hold a Success at this point, otherwise it throws.
    val categoryId = (mViewModel.contentList.value as KResult.Success).run {
          (data as List<TextbookContentApiEntityItem>)[mIndex].category_id
        }
    // 练习模式使用教材逻辑，其余使用练习逻辑
    val logicTypes: LogicTypes = if ((mViewModel.contentList.value as KResult.Success).data.let {
              (it as List<TextbookContentApiEntityItem>)[mIndex].interactivity_mode == "practice"
            }) LogicTypes.TextBook else LogicTypes.Practice
    // completed is true only when is_completed is 1, whereas isPractised in generateTBJumpParams
    // accepts any nonzero value; for example, 2 gives completed false but isPractised true.
    return QuestionParams(
        logicType = logicTypes.type,
        resourceId = questionId,
        resourceCode = unityId,
        dirPath = dir,
        completed = treeBean.is_completed == 1,
        fileName = "$unityId.json",
        questionTypeCode = QuestionRouter.getQuestionTypeCodeByResourceCode(unityId)
    )
  }

  private fun generateTBJumpParams(): TBCommonJumpParams {
    val treeBean = mDataList[mCurrentPos]
    return TBCommonJumpParams(
        resourceId = treeBean.resource_id,
        resourceCode = treeBean.resource_code,
        title = treeBean.resource_title,
        isPractised = treeBean.is_completed != 0
    )
  }

  companion object {
      private const val TAG = "ListFragment"

      private const val INDEX = "index"

    /**
     * Stores the page index in arguments so initArguments can read it back, including after the
     * fragment is recreated.
     */
    fun newInstance(index: Int): TextbookContentListFragment = TextbookContentListFragment().apply {
      arguments = Bundle().apply {
        putInt(INDEX, index)
      }
    }
  }
}
