/*
 * Drives the level-test entry screen from the user's level data and a shared KoViewModel. Each
 * onResume requests the user's level info, and the userLevelInfo observer shows either a welcome
 * panel or the level panel with a radar chart and ability scores. The start buttons request a test
 * paper; the levelTestData observer downloads its resources and then opens the answer screen. The
 * skip button asks the view model for a default level, and success routes to the main screen. The
 * back key closes the screen only when the launching intent marks the source page as "home".
 */
package com.iflytek.clst.component_ko.main.level

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import androidx.activity.viewModels
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.databinding.KoActivityLevelTestBinding
import com.iflytek.clst.component_ko.helper.ResourceDownloader
import com.iflytek.clst.component_ko.main.KoViewModel
import com.iflytek.clst.question.LogicTypes
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionRouter
import com.iflytek.clst.question.ResourceReader
import com.iflytek.ksf.component.LanguageKt
import com.iflytek.ksf.component.getString as getResString
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.BaseWebViewActivity
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.entity.LevelApiUserInfo
import com.iflytek.library_business.entity.LevelPaperApiEntity
import com.iflytek.library_business.extensions.sp2pxInt
import com.iflytek.library_business.utils.TextLinkHelper
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.routeTo
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.radar.IRadarData
import com.iflytek.library_business.widget.radar.RadarData

/**
 * The lint warning is suppressed because the level label is built by string concatenation in
 * updateLevelInfoUI.
 */
@SuppressLint("SetTextI18n")
class KoLevelTestActivity : BaseActivity() {

    companion object {

        /**
         * The relative page path is appended to the configured resource prefix, and the current
         * language name is appended after "lang=".
         */
        private const val URL_LEVEL_INTRO = "mobile-web/level/testing-intro.html?lang="

        /**
         * No extras are added, so fromPageName is null and onBackPressed falls into its empty else
         * branch.
         */
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, KoLevelTestActivity::class.java))
        }
    }

    private val mBinding by lazy { KoActivityLevelTestBinding.inflate(layoutInflater) }
    private val mResourceManager: ResourceDownloader by lazy { ResourceDownloader() }
    private val mViewModel: KoViewModel by viewModels()
    /**
     * It is read lazily from the launching intent and only matters in onBackPressed.
     */
    private val fromPageName: String? by lazy { intent.getStringExtra("KEY_FROM_PAGE") }

    override fun showTopBar(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        ImmersionBar.with(this)
            .titleBar(mBinding.topBarRoot)
            .navigationBarColor(R.color.common_white)
            .statusBarDarkFont(true)
            .init()
        // The loading state stays until userLevelInfo delivers a success, which calls showContent;
        // a failure replaces it with the error view.
        showLoading()
        initTextView()
        initClickEvent()
    }

    override fun initData() {
        super.initData()
        initObserver()
    }

    override fun keepScreenOn(): Boolean {
        return false
    }

    private fun initTextView() {
        val helper = TextLinkHelper(getResString(R.string.ko_level_test_intro_str_1))
        helper.addColor(
            getResString(R.string.ko_level_test_intro_bold_str_1),
            R.color.ko_text_black_main, true
        )
        helper.toTextView(mBinding.introStrTv1)
        val helper1 = TextLinkHelper(getResString(R.string.ko_level_test_intro_str_2))
        helper1.addColor(
            getResString(R.string.ko_level_test_intro_bold_str_2),
            R.color.ko_text_black_main, true
        )
        helper1.toTextView(mBinding.introStrTv2)
        TextLinkHelper(getResString(R.string.ko_level_test_intro_str_3))
    }

    private fun initClickEvent() {
        // Both start buttons call the same fetch, and the result is handled in the levelTestData
        // observer, not here.
        mBinding.startTestTv.onClick {
            mViewModel.fetchTestPaperInfo()
        }
        mBinding.notTestingNowTv.onClick {
            // The outcome arrives in the levelDefaultResult observer, which routes to the main
            // screen with tab 0.
            mViewModel.setLevelTestDefaultLevel()
        }
        mBinding.levelIntroTv.onClick {
            // For example, prefix "P/" and language EN give
            // "P/mobile-web/level/testing-intro.html?lang=EN".
            val url = AppConfigManager.getConfig().s3ResPrefixUrl + URL_LEVEL_INTRO + LanguageKt.getLanguage().name
            BaseWebViewActivity.startWebViewAct(
                this,
                getResString(R.string.ko_level_test_level_intro),
                url
            )
        }
        mBinding.goToTestTv.onClick {
            mViewModel.fetchTestPaperInfo()
        }
        mBinding.goToStudyTv.onClick {
            // It routes only if the latest value is a success, using the user's level as the tab
            // id; a null or failed value does nothing.
            mViewModel.userLevelInfo.value?.success {
                routeTo("/ko_a/main_ko") {
                    putInt("KEY_TAB_ID", it.level)
                }
            }
        }
    }

    private fun initObserver() {
        // The observers are registered once in initData, while onResume triggers the fetch, so
        // each return to the screen refreshes this data.
        mViewModel.userLevelInfo.observe(this) {
            it.success {
                updateLevelInfoUI(it)
                showContent(mBinding.root)
            }
            it.fail {
                showError()
            }
        }
        mViewModel.levelTestData.observe(this) {
            it.success {
                startDownloadResource(it)
            }
            it.fail {
                toast(R.string.common_str_check_net)
            }
        }
        mViewModel.levelDefaultResult.observe(this) {
            it.success {
                routeTo("/ko_a/main_ko") {
                    putInt("KEY_TAB_ID", 0)
                }
            }
            it.fail {
                toast(R.string.common_str_check_net)
            }
        }
    }

    private fun updateLevelInfoUI(data: LevelApiUserInfo) {
        // Level 0 or below shows the welcome panel; level 3, for example, hides it and shows the
        // level panel.
        val showWelcome = data.level < 1
        mBinding.levelWelcomeRoot.visibility = if (showWelcome) View.VISIBLE else View.GONE
        mBinding.levelInfoRoot.visibility = if (showWelcome) View.GONE else View.VISIBLE
        // The ability panel is disabled, so it is display only.
        mBinding.abilityScoreRoot.root.isEnabled = false
        mBinding.levelNumberTv.text = "HSK" + data.level
        setRadarData(data)
        setAbilityData(data)
    }

    override fun onResume() {
        super.onResume()
        mViewModel.fetchUserLevelInfo()
    }

    private fun setAbilityData(data: LevelApiUserInfo) {
        val abilityView = mBinding.abilityScoreRoot
        // toInt truncates the score, so 78.9 shows as "78".
        abilityView.abilityListenScoreTv.text = data.abilityAssess.listen.toInt().toString()
        abilityView.abilitySpeakScoreTv.text = data.abilityAssess.speak.toInt().toString()
        abilityView.abilityReadScoreTv.text = data.abilityAssess.read.toInt().toString()
        abilityView.abilityWriteScoreTv.text = data.abilityAssess.write.toInt().toString()
        abilityView.abilityTransScoreTv.text = data.abilityAssess.translate.toInt().toString()

        // The write row and its divider appear from level 3, and the translate row from level 4;
        // at level 3, write is visible and translate is hidden.
        abilityView.abilityWriteTv.visibility = if (data.level > 2) View.VISIBLE else View.GONE
        abilityView.abilityWriteScoreTv.visibility = if (data.level > 2) View.VISIBLE else View.GONE
        abilityView.dividerLine.visibility = if (data.level > 2) View.VISIBLE else View.GONE
        abilityView.abilityTransTv.visibility = if (data.level >= 4) View.VISIBLE else View.GONE
        abilityView.abilityTransScoreTv.visibility = if (data.level >= 4) View.VISIBLE else View.GONE
    }

    private fun setRadarData(data: LevelApiUserInfo) {
        val names = arrayOf(
            getResString(R.string.ko_mine_level_ability_listen),
            getResString(R.string.ko_mine_level_ability_speak),
            getResString(R.string.ko_mine_level_ability_read),
            getResString(R.string.ko_mine_level_ability_write),
            getResString(R.string.ko_mine_level_ability_translate)
        )
        val radarData = RadarData()
        // The gradient runs vertically from the top centre to the bottom centre of the chart,
        // using the chart's size at the moment this runs.
        radarData.setShader(
            LinearGradient(
                (mBinding.radarChart.width / 2).toFloat(),
                0f,
                (mBinding.radarChart.width / 2).toFloat(),
                mBinding.radarChart.height.toFloat(),
                Color.parseColor("#CC8CD2FD"),
                Color.parseColor("#CC619BFB"),
                Shader.TileMode.CLAMP
            )
        )
        // Each score is raised to at least 5 so that a zero still draws a visible point; 0 becomes
        // 5 and 62 stays 62. The order must match the names array, because both are read by index.
        radarData.value = arrayListOf(
            data.abilityAssess.listen.coerceAtLeast(5f),
            data.abilityAssess.speak.coerceAtLeast(5f),
            data.abilityAssess.read.coerceAtLeast(5f),
            data.abilityAssess.write.coerceAtLeast(5f),
            data.abilityAssess.translate.coerceAtLeast(5f)
        )
        radarData.textSize = 14f.sp2pxInt()
        // The chart gets a single data set.
        mBinding.radarChart.dataList = arrayListOf<IRadarData>(radarData)
        mBinding.radarChart.types = names
    }

    private fun startDownloadResource(data: LevelPaperApiEntity) {
        // Resources go under "/level" in a folder keyed by paper id, with the paper version passed
        // along; the callback below must use the same "/level" and paper id pair to find them.
        mResourceManager.startDownload(
            this,
            data.paperUrl,
            "/level",
            data.paperId.toString(),
            data.version
        ) {
            val resPath = ResourceReader.getResDir(
                "/level",
                data.paperId.toString()
            ).absolutePath
            // The answer screen opens in level-test mode with the downloaded folder and uploading
            // enabled.
            QuestionRouter.openAnswer(
                QuestionParams(
                    logicType = LogicTypes.LevelTest.type,
                    topTitle = getResString(R.string.ko_level_top_bar_title),
                    paperId = data.paperId.toString(),
                    dirPath = resPath,
                    isNeedUpload = true
                )
            )
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Only "home" lets the default back behaviour finish the screen; "login", any other value
        // and null all swallow the key press.
        when (fromPageName) {
            "home" -> {
                super.onBackPressed()
            }

            "login" -> {
                // 如果来源是登录，按返回键拦截
            }

            else -> {
            }
        }
    }
}
