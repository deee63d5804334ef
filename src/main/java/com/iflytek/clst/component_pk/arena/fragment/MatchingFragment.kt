/*
 * Runs the arena matchmaking screen. After a short delay it spins the VS circle, starts the
 * matching ringtone and asks ArenaViewModel for a match. A successful result stores the rival's
 * details and hands a single resource-zip entry to ResourceStatusCheckUtils, which reports back
 * through this fragment's download callbacks. When all processing is done, a success animation
 * plays and ArenaActivity is asked to show the PK page, unless the app went to the background
 * first. Every failure shows a toast and goes back, while teardown stops animations, sound,
 * pending posts and any running download.
 */
package com.iflytek.clst.component_pk.arena.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.iflytek.clst.component_pk.api.PKMatchingData
import com.iflytek.clst.component_pk.arena.ArenaActivity
import com.iflytek.clst.component_pk.arena.ArenaViewModel
import com.iflytek.clst.component_pk.databinding.PkFragmentArenaMatchingBinding
import com.iflytek.clst.component_pk.dialog.InterruptPromptDialog
import com.iflytek.clst.component_pk.utils.checkLevelResId
import com.iflytek.clst.component_pk.utils.PKPathUtils
import com.iflytek.library_business.download.DownloadResEntity
import com.iflytek.library_business.download.ResourceStatusCheckUtils
import com.iflytek.library_business.fragment.BaseFragment
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.LogFactory
import com.iflytek.library_business.utils.toast
import com.liulishuo.okdownload.DownloadContext

/**
 * 匹配页
 */
class MatchingFragment : BaseFragment(), ResourceStatusCheckUtils.OnDownloadStatusCallback {
    /**
     * TAG labels every log line written by the download callbacks.
     */
    companion object {
        private const val TAG = "MatchingFragment"
        fun newInstance(): MatchingFragment {
            return MatchingFragment()
        }
    }

    /**
     * 是否退后台标识
     */
    private var backstateFlag: Boolean = false

    /**
     * 退后台提示dialog是否显示标识
     */
    private var isInterruptDialogShown = false

    /**
     * 旋转动画
     */
    private var mRotationAnimator: ObjectAnimator? = null

    /**
     * 透明度动画
     */
    private var mAlphaAnimatorSet: AnimatorSet? = null

    /**
     * Assigned in initConfig, so anything that reads it, such as quitMatching, relies on
     * onActivityCreated having run first.
     */
    private lateinit var mContext: ArenaActivity

    /**
     * Carries the delayed start, the delayed success view and the delayed page switch;
     * releaseAllRes clears all of them at once.
     */
    private lateinit var mHandler: Handler

    /**
     * 对手用户头像url
     */
    private var mOpponentAvatarUrl = ""

    /**
     * 对手用户级别id
     */
    private var mOpponentLevel: Int = 1

    /**
     * 对手用户名
     */
    private var mOpponentName = ""

    /**
     * 匹配结果数据实体类
     */
    private var mPKMatchingData: PKMatchingData? = null

    /**
     * 资源是否已下载标识
     */
    private var isResDownloaded = true
    /**
     * True only between downloadStart and a finish, error or cancel callback, so stopDownloadTask
     * leaves idle contexts alone.
     */
    private var isDownloading = false
    /**
     * Id returned by the matching ringtone, kept so the same sound can be stopped on success or
     * teardown.
     */
    private var mCurrentSoundPoolPlayId = 0
    /**
     * Kept from downloadStart so stopDownloadTask can stop the tasks it started.
     */
    private var mCurrentDownloadContext: DownloadContext? = null
    private lateinit var mBinding: PkFragmentArenaMatchingBinding
    private val mViewModel: ArenaViewModel by activityViewModels()
    /**
     * Kept so onDestroyView can dismiss a dialog opened by returnToForeground.
     */
    private var mInterruptDialog: InterruptPromptDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated without attaching and shown through showContent, while the
        // returned view is the one BaseFragment creates.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        //binding
        mBinding = PkFragmentArenaMatchingBinding.inflate(inflater, container, false)
        showContent(mBinding.root)
        return view
    }

    /**
     * initConfig must run before initView, because initView posts through mHandler.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initConfig()
        initView()
    }

    private fun initConfig() {
        mContext = activity as ArenaActivity
        mHandler = Handler()
    }

    private fun initView() {
        val userAvatarUrl = SharedPreferenceStorage.getUserAvatarUrl() ?: ""
        val nikeName = SharedPreferenceStorage.getUserNickname()
        val userArenaLevel = SharedPreferenceStorage.getUserArenaLevel()
        mBinding.userAvatarAv.apply {
            setAvatar(userAvatarUrl)
            setLevelBg(userArenaLevel.checkLevelResId())
        }
        mBinding.userNikeName.text = nikeName
        // Waits 800 ms before the spin, the ringtone and the network request start.
        mHandler.postDelayed({
            delayStart()
        }, 800)
    }

    private fun delayStart() {
        // Turns from 0 to -360 degrees every 500 ms and restarts endlessly, giving a steady
        // counter-clockwise spin until hideCircleVSView or a release cancels it.
        mRotationAnimator = ObjectAnimator.ofFloat(mBinding.circleVsIv, "rotation", 0f, -360f)
        mRotationAnimator?.apply {
            duration = 500
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            start()
        }

        mCurrentSoundPoolPlayId =
            FeedbackSoundPlayer.playSound("ringtone_matching", true)
        fetchMatchingData()
    }

    private fun fetchMatchingData() {
        // Observed with the view lifecycle, so results arriving after the view is gone are
        // dropped; any result other than Success leaves the screen.
        mViewModel.fetchMatchingData().observe(viewLifecycleOwner) {
            when (it) {
                is KResult.Success -> {
                    handleResult(it.data)
                }
                else -> {
                    quitMatching("Match failed, please try again")
                }
            }
        }
    }

    private fun handleResult(data: PKMatchingData) {
        // The match is also pushed into the shared ViewModel, where later screens can read it.
        mPKMatchingData = data
        mViewModel.setMatchData(data)
        mOpponentAvatarUrl = data.rival_student.student_avatar
        mOpponentLevel = data.rival_student.level_id
        mOpponentName = data.rival_student.student_nickname
        val resourceCode = data.resource_info.resource_code
        val resourceFile = data.resource_info.resource_file
        val resourceVersion = data.resource_info.resource_version
        val basePath = PKPathUtils.PK_MAIN_MODULE_RES_BASE_PATH("arena")
        // For example, base "/r/arena" and code "c1" give "/r/arena/c1.zip"; an empty base path
        // ends matching before any download is queued.
        val zipPath = basePath + "/" + resourceCode + ".zip"
        if (basePath == "") {
            quitMatching("Match failed, please try again")
            return
        }
        val list =
            ArrayList<DownloadResEntity>()
        list.add(
            DownloadResEntity(
                resourceFile, zipPath,
                basePath, false, resourceCode, resourceVersion, 2
            )
        )
        // ResourceStatusCheckUtils drives the rest of the flow through downloadStart,
        // downloadFinished, the unzip callbacks and allProcessDown.
        ResourceStatusCheckUtils.check(list, this)
    }

    private fun quitMatching(errMsg: String) {
        toast(errMsg)
        // Every failure path ends here, leaving matching by pressing back on the host activity.
        mContext.onBackPressed()
    }

    /**
     * 显示匹配成功View
     */
    private fun showMatchSuccessView() {
        // The rival is shown right away, and showOpponentAvatar runs again when the lightning
        // ends.
        showOpponentAvatar()
        playMatchSuccessSound()
        hideCircleVSView()
        showLightningAnimation()
    }

    private fun playMatchSuccessSound() {
        FeedbackSoundPlayer.stop(mCurrentSoundPoolPlayId)
        FeedbackSoundPlayer.playSound("ringtone_match_success")
    }

    private fun hideCircleVSView() {
        releaseRotationAnimator()
        mBinding.circleVsIv.visibility = View.GONE
    }

    /**
     * Each alpha animator runs 100 ms forward plus six reversing repeats, seven passes in 700 ms,
     * and the seventh pass is forward, so both bolts end fully opaque.
     */
    private fun showLightningAnimation() {
        mBinding.topLightningIv.visibility = View.VISIBLE
        mBinding.bottomLightningIv.visibility = View.VISIBLE

        val topLightningAlpha =
            ObjectAnimator.ofFloat(mBinding.topLightningIv, "alpha", 0f, 1f)
        val bottomLightningAlpha =
            ObjectAnimator.ofFloat(mBinding.bottomLightningIv, "alpha", 0f, 1f)

        topLightningAlpha.apply {
            duration = 100
            repeatCount = 6
            repeatMode = ValueAnimator.REVERSE
        }
        bottomLightningAlpha.apply {
            duration = 100
            repeatCount = 6
            repeatMode = ValueAnimator.REVERSE
        }

        mAlphaAnimatorSet = AnimatorSet()
        mAlphaAnimatorSet?.apply {
            playTogether(topLightningAlpha, bottomLightningAlpha)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {

                }

                // releaseAlphaAnimator removes this listener before cancelling, so teardown does
                // not trigger the page switch.
                override fun onAnimationEnd(animation: Animator?) {
                    showOpponentAvatar()
                    jump2PKPage()
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }

            })
            start()
        }
    }

    private fun showOpponentAvatar() {
        // Guarded because it runs from an animation callback that can fire after the fragment is
        // detached.
        if (isAdded) {
            mBinding.opponentAvatarDefault.visibility = View.GONE
            mBinding.opponentInfoRoot.visibility = View.VISIBLE
            mBinding.opponentAvatarAv.apply {
                setAvatar(mOpponentAvatarUrl)
                setLevelBg(mOpponentLevel.checkLevelResId())
            }
            mBinding.opponentNikeName.text = mOpponentName
        }
    }

    private fun jump2PKPage() {
        // Waits 500 ms after the lightning and skips the switch if the app was sent to the
        // background meanwhile.
        mHandler.postDelayed({
            if (!backstateFlag) {
                mContext.showPKFragment(this@MatchingFragment)
            }
        }, 500)
    }

    /**
     * Stops animations, sound and posts, then any running download, then the interrupt dialog.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseAllRes()
        stopDownloadTask()
        dismissDialog()
    }

    private fun releaseAllRes() {
        //释放动画
        releaseRotationAnimator()
        releaseAlphaAnimator()
        //释放handle
        mHandler.removeCallbacksAndMessages(null)
        //释放音频
        FeedbackSoundPlayer.stop(mCurrentSoundPoolPlayId)
    }

    private fun releaseRotationAnimator() {
        mRotationAnimator?.apply {
            // Listeners go first so that cancel cannot fire onAnimationEnd into this fragment.
            removeAllListeners()
            cancel()
        }
    }

    private fun releaseAlphaAnimator() {
        mAlphaAnimatorSet?.apply {
            removeAllListeners()
            cancel()
        }
    }

    override fun downloadFinished() {
        LogFactory.i(TAG, "downloadFinished")
        // Only the flag is cleared here; the flow continues when allProcessDown arrives.
        isDownloading = false

    }

    override fun downloadProgress(currentProgress: Int) {
        LogFactory.i(TAG, "downloadProgress : $currentProgress")
    }

    override fun downloadError() {
        LogFactory.i(TAG, "downloadError")
        isDownloading = false
        quitMatching("Match failed, please try again")
    }

    override fun downloadCancel() {
        LogFactory.i(TAG, "download cancel,quit")
        isDownloading = false
        stopDownloadTask()
        // A cancel that follows onDestroyView's own stop must not leave the page it went back to.
        if (isAdded) quitMatching("Match failed, please try again")
    }

    private fun stopDownloadTask() {
        // Acts only when a download context exists and a download is still running.
        mCurrentDownloadContext?.also {
            if (isDownloading) {
                ResourceStatusCheckUtils.stopAllTask(it)
            }
        }
    }

    override fun downloadStart(context: DownloadContext) {
        mCurrentDownloadContext = context
        // Marks that real downloading happened, which makes allProcessDown skip its extra wait.
        isResDownloaded = false
        isDownloading = true
    }

    override fun unZipping() {

    }

    override fun unZipError() {
        quitMatching("Match failed, please try again")
    }

    override fun unZipCompleted() {

    }

    override fun allProcessDown() {
        // Once backgrounded, the success view never appears, because only backToBackground writes
        // backstateFlag and it writes true.
        if (backstateFlag) {
            return
        }
        if (isResDownloaded) {
            // When nothing had to be downloaded, a random wait of 3000 to 5000 ms, bounds
            // included, passes before the match is shown.
            val random = (3000L..5000L).random()
            mHandler.postDelayed({
                showMatchSuccessView()
            }, random)
        } else {
            showMatchSuccessView()
        }
    }


    /**
     * Repeated calls are ignored, and the first one halts the spin, lightning, sound and pending
     * posts.
     */
    override fun backToBackground() {
        LogFactory.i(TAG, "backToBackground")
        if (backstateFlag) {
            return
        }
        backstateFlag = true
        releaseAllRes()
    }

    override fun returnToForeground() {
        LogFactory.i(TAG, "returnToForeground")
        // The interrupt dialog opens at most once, and only while the fragment is visible;
        // confirming it asks the activity to leave matching.
        if (!isInterruptDialogShown && isVisible) {
            val dialog = InterruptPromptDialog.newInstance()
            mInterruptDialog = dialog
            dialog.show(requireActivity().supportFragmentManager, "interrupt")
            isInterruptDialogShown = true
            dialog.setOnSureClick {
                mContext.matchingQuit()
            }
        }
    }

    private fun dismissDialog() {
        // Dismisses the interrupt dialog, if one was created, when the view is destroyed.
        mInterruptDialog?.also { it.dismissDialog() }
    }
}
