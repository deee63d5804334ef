/*
 * Shows one tab of skill-up resources as a grid of covers and opens a resource's study screen
 * after its files are downloaded and unzipped. The list comes from a SuTabViewModel shared with
 * the owner chosen by an argument (the activity or the parent fragment). Both levelResult and
 * freshResult replace mDataList and the adapter list with the entry at mIndex. A click records
 * mCurrentPos and builds one DownloadResEntity under a directory chosen from mTypeId, then hands
 * it to ResourceStatusCheckUtils, which reports back through the callback overrides.
 * allProcessDown clears the item's needDownload flag, redraws that cell and starts the activity
 * that matches mTypeId.
 */
package com.iflytek.clst.component_skillup.skillup.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.api.SuResListEntity
import com.iflytek.clst.component_skillup.databinding.SuFragmentResourceCoverBinding
import com.iflytek.clst.component_skillup.skillup.list.dialogchallenge.SuDialogChallengeActivity
import com.iflytek.clst.component_skillup.skillup.list.passage.SuPassageActivity
import com.iflytek.clst.component_skillup.skillup.list.sentence.SuSentenceActivity
import com.iflytek.clst.component_skillup.skillup.list.word.SuWordActivity
import com.iflytek.clst.component_skillup.utils.SuPathUtils
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.constants.mappingDir
import com.iflytek.library_business.dialog.DownloadingDialog
import com.iflytek.library_business.download.DownloadResEntity
import com.iflytek.library_business.download.ResourceStatusCheckUtils
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.isPad
import com.iflytek.library_business.extensions.withLogin
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.GridSpacingItemDecoration
import com.liulishuo.okdownload.DownloadContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SuResourceCoverFragment : LazyLoadFragment(), ResourceStatusCheckUtils.OnDownloadStatusCallback {
    private lateinit var mBinding: SuFragmentResourceCoverBinding

    private val mAdapter by lazy { SuResourceCoverAdapter() }

    private lateinit var mDownloadDialog: DownloadingDialog
    /**
     * Position of the last clicked item; the download callbacks, freshList and jump all read it,
     * so it must still point at that item when allProcessDown runs.
     */
    private var mCurrentPos = 0
    /**
     * Set from the view model's inputTypeId; values 1 to 4 pick both the download directory and
     * the screen to open, and any other value maps to directory type 0 and opens nothing.
     */
    private var mTypeId = 0
    /**
     * Which entry of the parent's result list this fragment shows; it defaults to 0 when no
     * arguments are present.
     */
    private var mIndex: Int = 0
    private var mParentIsActivity = true
    /**
     * Kept equal to the adapter's list so adapter click positions can index into it.
     */
    private val mDataList = mutableListOf<SuResListEntity.Resource>()

    /**
     * Resolved on first use, so mParentIsActivity must already hold the argument value; the
     * fragment then shares a SuTabViewModel with anything else using that same owner.
     */
    private val mParentViewmodel by lazy {
        if (mParentIsActivity) {
            ViewModelProvider(
                requireActivity().viewModelStore, requireActivity().defaultViewModelProviderFactory
            ).get(SuTabViewModel::class.java)
        } else {
            ViewModelProvider(
                requireParentFragment().viewModelStore,
                requireParentFragment().defaultViewModelProviderFactory
            ).get(SuTabViewModel::class.java)
        }
    }

    companion object {
        /**
         * parentIsActivity selects the view model owner and defaults to the hosting activity.
         */
        fun newInstance(index: Int, parentIsActivity: Boolean = true): SuResourceCoverFragment {
            return SuResourceCoverFragment().apply {
                arguments = Bundle().apply {
                    putInt(INDEX, index)
                    putBoolean(PARENT_IS_ACTIVITY,parentIsActivity)
                }
            }
        }

        private const val INDEX = "index"
        private const val PARENT_IS_ACTIVITY = "parent_is_activity"
        private const val TAG = "CoverFragment"
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view returned is the one from super; mBinding.root is only handed to showContent
        // once handleResult has a list.
        val root =super.onCreateView(inflater, container, savedInstanceState)
        showLoading()
        mBinding = SuFragmentResourceCoverBinding.inflate(inflater, container, false)
        mBinding.coverRv.adapter = mAdapter
        // The same span count goes to the spacing decoration below, so the 18dp gaps follow the
        // column count.
        val spanCount = if (isPad()) {
            6
        } else {
            3
        }
        mBinding.coverRv.layoutManager = GridLayoutManager(requireContext(), spanCount)
        mBinding.coverRv.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount, dp2px(18f).toInt(), true
            )
        )
        // The position indexes mDataList, which is only correct because every list update fills
        // mDataList and the adapter from the same data.
        mAdapter.setOnItemChildClickListener { _, _, position ->
            withLogin {
                mDataList[position].resourceStatusTypes.onResourceClicked {
                    checkIfResDownload(position)
                }
            }
        }
        mDownloadDialog = DownloadingDialog()
        // Cancelling stops the tasks of the download that downloadStart recorded, if one started,
        // and then closes the dialog.
        mDownloadDialog.setCancelListener {
            mCurrentDownloadContext?.let {
                ResourceStatusCheckUtils.stopAllTask(it)
            }
            dismissProgressDialog()
        }
        return root
    }

    /**
     * Only the last clicked cell is redrawn.
     */
    fun freshList() {
        mAdapter.notifyItemChanged(mCurrentPos)
    }

    override fun initArguments() {
        arguments?.let {
            mIndex = it.getInt(INDEX)
            mParentIsActivity =it.getBoolean(PARENT_IS_ACTIVITY)
        }
    }

    override fun lazyInit() {
        // levelResult carries the whole list of tabs, and handleResult picks out this fragment's
        // entry.
        mParentViewmodel.levelResult.observe(this) {
            handleResult(it.toMutableList())
        }
        mParentViewmodel.freshResult.observe(this) {
            when (it) {
                is KResult.Success -> {
                    // Only a Success with an entry at mIndex changes the list; other results and a
                    // missing index leave the current items in place.
                    it.data.items.toMutableList().getOrNull(mIndex)?.let { response ->
                        val list = response.resources.toMutableList()
                        // Here mDataList is replaced, as in handleResult.
                        mDataList.clear()
                        mDataList.addAll(list)
                        mAdapter.setList(list)
                    }
                }

                else -> {

                }
            }
        }
    }

    private fun handleResult(list: List<SuResListEntity>) {
        // The block runs only while the fragment is started. A missing entry at mIndex gives an
        // empty grid, and an exception shows a debug toast and the error state.
        lifecycleScope.launchWhenStarted {
            try {
                val dataList = withContext(Dispatchers.IO) {
                    list.getOrNull(mIndex)?.resources?.toMutableList() ?: mutableListOf()
                }
                // mDataList is replaced, so click positions line up with the adapter.
                mDataList.clear()
                mDataList.addAll(dataList)
                mAdapter.setNewInstance(dataList)
                showContent(mBinding.root)
            } catch (e: Exception) {
                debugToast(e.message.toString())
                showError()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be observed before the first click, since both the download path and jump read
        // mTypeId.
        mParentViewmodel.inputTypeId.observe(viewLifecycleOwner) {
            mTypeId = it
        }
    }

    /**
     * 检查资源下载状态，下载完成后更新该条item资源
     */
    private fun checkIfResDownload(position: Int) {
        // Stored before downloading because the callbacks that follow use it to find the item.
        mCurrentPos = position
        if (mDataList.isNotEmpty()) {
            download(mDataList[position])
        }
    }

    /**
     * Set in downloadStart and used only by the dialog's cancel listener.
     */
    private var mCurrentDownloadContext: DownloadContext? = null
    private fun download(itemData: SuResListEntity.Resource) {
        val downLoadInfo = ArrayList<DownloadResEntity>()
        // The zip path depends on resource_code, while the base path is shared by every resource
        // of the same type. For example, mTypeId 2 maps to 4, so both paths are built under
        // mappingDir(4).
        val localPath = mappingDir(mappingHomeTypeToCommon())
        val studyZipPath = SuPathUtils.SU_SKILLUP_MAIN_MODULE_RES_ZIP_PATH(localPath,itemData.resource_code)
        val studyBasePath = SuPathUtils.SU_SKILLUP_MAIN_MODULE_RES_BASE_PATH(localPath)
        downLoadInfo.add(
            DownloadResEntity(
                itemData.zip_file_url, studyZipPath, studyBasePath, false, itemData.resource_code, itemData.resource_version, 2
            )
        )
        LogFactory.i(TAG,"studyZipPath:${studyZipPath}")
        // Requires the host to be an AppCompatActivity; progress and results come back to this
        // fragment's callbacks.
        ResourceStatusCheckUtils.check(activity as AppCompatActivity, downLoadInfo, this)
    }

    /**
     * 将当前资源类型(1单词 2句子 3篇章 4对话挑战)映射为通用题型
     */
    private fun mappingHomeTypeToCommon():Int{
        // Any type id outside 1 to 4 falls through to 0.
        return when(mTypeId) {
            1 -> {
                9
            }
            2 ->{
                4
            }
            3 ->{
                6
            }
            4 ->{
                14
            }
            else ->{
                0
            }
        }
    }

    /**
     * Builds jump parameters from the resource's id, code and title, and does nothing when
     * mCurrentPos is outside the list.
     */
    private fun jump(){
        mDataList.getOrNull(mCurrentPos)?.let { data->
            val params = CommonJumpParams(data.resource_id,data.resource_code, 0,null, 0,data.resource_title, false, false,false)
            when (mTypeId) {
                1 -> {
                    SuWordActivity.startActivity(requireActivity(),params)
                }
                2 ->{
                    SuSentenceActivity.startActivity(requireActivity(),params)
                }
                3 ->{
                    SuPassageActivity.startActivity(requireActivity(),params)
                }
                4 ->{
                    SuDialogChallengeActivity.startActivity(requireActivity(),params)
                }
            }
        }

    }

    /**
     * Forwards the download percentage to the open dialog.
     */
    override fun downloadProgress(currentProgress: Int) {
        mDownloadDialog.setProgress(currentProgress)
    }

    override fun downloadFinished() {

    }

    override fun downloadError() {
        dismissProgressDialog()
        toast(R.string.su_download_error)
    }

    override fun downloadCancel() {
        dismissProgressDialog()
    }

    /**
     * The dialog appears when the download actually starts, not when the item is clicked.
     */
    override fun downloadStart(context: DownloadContext) {
        mCurrentDownloadContext = context
        mDownloadDialog.showDialog(parentFragmentManager)
    }

    override fun unZipping() {
        mDownloadDialog.setStatus(2)
    }

    override fun unZipCompleted() {
    }

    /**
     * Shows the unzip error and closes the dialog, so no study screen is opened.
     */
    override fun unZipError() {
        toast(R.string.su_unzip_error)
        dismissProgressDialog()
    }

    /**
     * Marks the item as no longer needing a download and redraws its cell, then opens the study
     * screen for it.
     */
    override fun allProcessDown() {
        dismissProgressDialog()
        mDataList[mCurrentPos].needDownload = false
        mAdapter.notifyItemChanged(mCurrentPos)
        jump()
    }

    private fun dismissProgressDialog() {
        // The dialog may not exist yet or may not be attached, and dismiss is called only when it
        // has been added.
        if (::mDownloadDialog.isInitialized) {
            if(mDownloadDialog.isAdded){
                mDownloadDialog.dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any open download dialog along with the view, so it does not stay on screen.
        dismissProgressDialog()
    }
}
