/*
 * Stroke-order lookup screen that draws characters in a local HTML page inside a WebView. The
 * search text goes to the view model's searchContent. When `has` emits Success, the text is split
 * into one StrokeCharInfo per character in mCharStore, and each assignment to mCurrentIndex
 * redraws through JavaScript and updates the previous/next buttons. A character's paraphrase is
 * reused from its StrokeCharInfo when present; otherwise it is fetched through the view model and
 * written back to both that entry and the view model's paraphrase value.
 */
package com.iflytek.clst.component_skillup.skillup.strokes

import android.app.Activity
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.databinding.SuActivityStrokesBinding
import com.iflytek.clst.component_skillup.skillup.strokes.dialog.ParaphraseDialog
import com.iflytek.library_audioplayer.EAudioUserManager
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.AudioLifecycleDelegate
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.KeyboardUtils
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.CommonLoadingDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import org.json.JSONObject
import kotlin.properties.Delegates

/**
 * @Description: 笔顺页
 *
 */
class StrokesActivity : BaseActivity() {
    private val mBinding: SuActivityStrokesBinding by lazy {
        SuActivityStrokesBinding.inflate(layoutInflater)
    }
    private val mViewModel: StrokesViewModel by viewModels()
    private val mLoadingDialog: CommonLoadingDialog by lazy {
        CommonLoadingDialog()
    }
    /**
     * Characters from the last successful search, in input order, indexed by mCurrentIndex; each
     * entry also caches its fetched paraphrase.
     */
    private val mCharStore: ArrayList<StrokeCharInfo> = arrayListOf()
    private val mAudioPlayer: EAudioUserManager by AudioLifecycleDelegate(this)
    // 切换当前字时刷新前后按钮状态并展示对应笔顺
    private var mCurrentIndex: Int by Delegates.observable(0) { _, _, newValue ->
        checkJumpButtonStatus(newValue)
        showIndexedStrokeContent()
    }

    override fun initView() {
        // The loading state stays until the WebView's onPageFinished calls showContent.
        showLoading()
        setTopBarTitle(R.string.su_circle_strokes)
    }

    /**
     * Leaves the initial tips state; called on every successful search.
     */
    private fun showRelatedViewStatus() {
        mBinding.run {
            bottomActionGroup.isVisible = true
            initTips.isVisible = false
            searchTips.isVisible = true
        }
    }

    override fun initData() {
        mBinding.searchDrawContentWv.run {
            // The JavaScript calls made elsewhere in this class are evaluated in this page, so it
            // is loaded before any search can draw.
            loadUrl(STROKES_WEB_LOCAL_PATH)
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String?) {
                    //当前页面加载完成清除loading
                    showContent(mBinding.root)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?, request: WebResourceRequest?
                ): Boolean {
                    // Returning false lets the WebView load every navigation itself.
                    return false
                }
            }
        }
        mBinding.searchBtn.setOnClickListener(ClickProxy({ search() }))
        mBinding.searchPlayBtn.setOnClickListener(ClickProxy({ startPlayStrokeAnim() }))
        mBinding.searchClearBtn.setOnClickListener(ClickProxy({ clearStrokeAnim() }))
        mBinding.checkParaphraseTv.setOnClickListener { showParaphraseDialog() }
        //初始化尝试禁用 此时可能还没输入搜索内容，禁用前后按钮 等搜索内容返回后会主动赋值是否可用
        enableJumpButton(lastEnable = false, nextEnable = false)
        mViewModel.has.observe(this) {
            // Hidden on every emission, success or error.
            mLoadingDialog.hideDialog()
            when (it) {
                is KResult.Success -> {
                    setCurrentChinese()
                }
                is KResult.Error -> when (it.errorType) {
                    // Error type 2 shows the returned message, types 1 and 3 show the network
                    // hint, and other types are silent.
                    2 -> {
                        toast(it.errorMsg)
                    }
                    //网络异常提示
                    1, 3 -> {
                        toast(R.string.common_str_check_net)
                    }
                    else -> {

                    }
                }
                else -> {

                }
            }
        }
        mBinding.lastActionIv.setOnClickListener {
            // No bounds check here; the ends are guarded by checkJumpButtonStatus disabling the
            // buttons, and an out-of-range index only makes getOrNull skip the redraw.
            mCurrentIndex --
        }
        mBinding.nextActionIv.setOnClickListener {
            mCurrentIndex ++
        }
        //监听释义返回结果
        mViewModel.paraphraseResult.observe(this) {
            if (it is KResult.Success) {
                //联动更新数据
                mViewModel.paraphrase.value = it.data
                // Caching on the entry lets a later dialog for this character skip the fetch.
                mCharStore.getOrNull(mCurrentIndex)?.paraphrase = it.data
            }
        }
    }

    /**
     * Example with 3 chars: index 0 gives (false, true), 1 gives (true, true), 2 gives (true,
     * false); with 0 or 1 chars, index 0 gives (false, false).
     */
    private fun checkJumpButtonStatus(currentIndex: Int) {
        if (currentIndex <= 0) {
            enableJumpButton(false, mCharStore.size > 1)
        } else {
            if (currentIndex >= mCharStore.size - 1) {
                enableJumpButton(true, false)
            } else {
                enableJumpButton(true, true)
            }
        }
    }

    private fun enableJumpButton(lastEnable: Boolean = true, nextEnable: Boolean = true) {
        mBinding.lastActionIv.isEnabled = lastEnable
        mBinding.nextActionIv.isEnabled = nextEnable
    }

    private fun search() {
        val content = mBinding.searchEt.text.toString()
        // Blank input is ignored and nothing reaches the view model.
        if (content.isBlank()) {
            return
        }
        mViewModel.searchContent.value = content
        // Keyboard is hidden and focus dropped only after the text has been handed over.
        KeyboardUtils.hideInputMethod(this)
        mBinding.searchEt.clearFocus()
    }

    private fun setCurrentChinese() {
        showRelatedViewStatus()
        // Rereads the EditText when the result arrives; if it is now blank, the previous
        // characters stay in the store.
        val content = mBinding.searchEt.text.toString()
        if (!content.isBlank()) {
            mCharStore.clear()
            mCharStore.addAll(
                content.toCharArray().map {
                    StrokeCharInfo(it.toString())
                }
            )
        }
        mCurrentIndex = 0
    }

    private fun showIndexedStrokeContent() {
        mCharStore.getOrNull(mCurrentIndex)?.let {
            val url = AppConfigManager.getConfig().tzgUrlPrefix
            // JSONObject.quote turns both values into JS string literals with quotes and escapes,
            // e.g. intView("你","<prefix>").
            val script = String.format("javascript:intView(%s,%s)", JSONObject.quote(it.char), JSONObject.quote(url))
            mBinding.searchDrawContentWv.evaluateJavascript(script) { }
        }
    }

    private fun startPlayStrokeAnim() {
        //播放笔顺动画
        mBinding.searchDrawContentWv.evaluateJavascript(
            "javascript:animateCharacter()"
        ) { }
    }

    private fun clearStrokeAnim() {
        //重置画布
        mBinding.searchDrawContentWv.evaluateJavascript(
            "javascript:resetView()"
        ) { }
    }

    private fun showParaphraseDialog() {
        // Runs first so the paraphrase value is already set or its fetch started when the dialog
        // opens.
        checkParaphrase()
        val dialog = ParaphraseDialog(this, mViewModel, mAudioPlayer)
        XPopup.Builder(this)
            .hasShadowBg(false)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(true)
            .setPopupCallback(object : SimpleCallback() {})
            .asCustom(dialog)
            .show()
    }

    private fun checkParaphrase() {
        mCharStore.getOrNull(mCurrentIndex)?.let {
            it.paraphrase?.run {
                mViewModel.paraphrase.value = this
            } ?: kotlin.run {
                // Example: the char 好 gives charParaUrlPrefix + "好.json".
                val url = "${AppConfigManager.getConfig().charParaUrlPrefix}${it.char}.json"
                mViewModel.fetchParaphrase(url)
            }
        }
    }

    /**
     * Keeps the title bar shown.
     */
    override fun showTopBar(): Boolean {
        return true
    }

    override fun keepScreenOn(): Boolean {
        // Keeps the screen on while this screen is visible.
        return true
    }

    companion object {
        private const val STROKES_WEB_LOCAL_PATH = "file:///android_asset/h5/strokes/index.html"
        /**
         * Starts this screen from the given activity with no extras.
         */
        fun startActivity(activity: Activity) {
            Intent(activity, StrokesActivity::class.java).let {
                activity.startActivity(it)
            }
        }

        private const val MAX_CHAR_COUNT = 5
    }
}
