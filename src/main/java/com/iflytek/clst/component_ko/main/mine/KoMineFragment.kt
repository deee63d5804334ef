/*
 * Shows the learner's profile tab: nickname and avatar from stored preferences, a level row with
 * per-skill scores and a five-axis radar, two study totals, an unread-message badge and a
 * three-row function list. initFragmentView wires the views once. lazyInit then runs refreshPage,
 * which reads the stored profile and asks KoViewModel for level, base info and the unread count.
 * Those answers come back through LiveData observers that fill the views. A failed answer leaves
 * the level area and the badge as they were, but turns both study totals into "--". Taps open
 * settings, messages, homework or the level test.
 */
package com.iflytek.clst.component_ko.main.mine

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.databinding.KoFragmentMineBinding
import com.iflytek.clst.component_ko.entity.MineFunctionType
import com.iflytek.clst.component_ko.main.KoViewModel
import com.iflytek.clst.component_ko.main.classroom.homework.KoCCAllHomeworkActivity
import com.iflytek.clst.component_ko.main.mine.settings.KoMineSettingsActivity
import com.iflytek.ksf.component.getString
import com.iflytek.ksf.component.onClick
import com.iflytek.library_business.entity.LevelApiUserInfo
import com.iflytek.library_business.extensions.sp2pxInt
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.router.KRouter
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.loadImageWithUrl
import com.iflytek.library_business.utils.routeTo
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.widget.radar.IRadarData
import com.iflytek.library_business.widget.radar.RadarData
import com.jeremyliao.liveeventbus.LiveEventBus
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * The Mine tab: the user's avatar and nickname, their HSK level with the ability radar and
 * scores, study totals, the unread message count and the function list.
 */
class KoMineFragment : LazyLoadFragment() {

    /**
     * Each new instance gets an empty arguments bundle, so the fragment starts with non-null
     * arguments.
     */
    companion object {
        fun newInstance(): KoMineFragment {
            val fragment = KoMineFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Inflated on first access with the fragment's layoutInflater; initFragmentView hands its root
     * to showContent.
     */
    private val mBinding by lazy { KoFragmentMineBinding.inflate(layoutInflater) }
    /**
     * Scoped to this fragment instance; the level, base info and unread results all arrive through
     * its LiveData.
     */
    private val mViewModel by viewModels<KoViewModel>()
    private val mFunctionAdapter by lazy { KoMineFunctionItemAdapter() }
    /**
     * The adapter shows this list, and the click handler maps a tapped position back to it, so
     * both must see the same order: position 0 is Homework, 1 is Message and 2 is Settings.
     */
    private val mFunctionList = mutableListOf<MineFunctionType>(
        MineFunctionType.Homework,
        MineFunctionType.Message,
        MineFunctionType.Settings
    )
    /**
     * Created with the first unread count and reused afterwards, so repeated refreshes update one
     * badge instead of binding new ones.
     */
    private var mBadge: Badge? = null

    /**
     * initView must set the adapter before initClickEvent attaches the item listener to it.
     */
    override fun initFragmentView() {
        super.initFragmentView()
        initView()
        initObserver()
        initClickEvent()
        showContent(mBinding.root)
    }

    /**
     * The first data load waits for lazyInit rather than happening at view creation.
     */
    override fun lazyInit() {
        super.lazyInit()
        refreshPage()
    }

    /** Each time the tab shows again, the numbers are read anew. */
    override fun refreshPage() {
        updateUserInfo()
        // These three requests answer through the observers registered in initObserver;
        // updateUserInfo needs no request because it reads stored preferences.
        mViewModel.fetchUserLevelInfo()
        mViewModel.fetchBaseInfo()
        mViewModel.fetchUnreadMsg()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .titleBar(mBinding.topBarRoot)
            .navigationBarColor(R.color.common_white)
            .statusBarDarkFont(true)
            .init()
        mBinding.abilityScoreRoot.root.isEnabled = false
        mBinding.indicatorTv1.text = getString(R.string.ko_mine_study_exercise)
        mBinding.indicatorTv2.text = getString(R.string.ko_mine_study_days)
        mBinding.indicatorUnitTv1.text = getString(R.string.ko_mine_unit_question)
        mBinding.indicatorUnitTv2.text = getString(R.string.ko_mine_unit_day)
        mBinding.functionRv.apply {
            adapter = mFunctionAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        mFunctionAdapter.setList(mFunctionList)
    }

    private fun updateUserInfo() {
        // A missing stored nickname falls back to an empty string.
        mBinding.nickNameTv.text = SharedPreferenceStorage.userNickname ?: ""
        loadImageWithUrl(requireContext(), SharedPreferenceStorage.userAvatarUrl, mBinding.avatarIv)
    }

    private fun initObserver() {
        // Only successful level answers update the level area; a failure leaves whatever was shown
        // before.
        mViewModel.userLevelInfo.observe(viewLifecycleOwner) {
            it.success { info -> setLevelData(info) }
        }
        mViewModel.baseInfo.observe(viewLifecycleOwner) {
            it.success { data ->
                mBinding.studyDataTv1.text = data.exercise_count.toString()
                mBinding.studyDataTv2.text = data.keep_study_days.toString()
            }
            // On failure both totals read "--", which replaces numbers left over from an earlier
            // success.
            it.fail {
                mBinding.studyDataTv1.text = "--"
                mBinding.studyDataTv2.text = "--"
            }
        }
        mViewModel.unReadMsgNum.observe(viewLifecycleOwner) {
            it.success { data -> showUnread(data.new_msg_num) }
        }
        // Posting this bus event re-reads nickname and avatar from preferences; the observer
        // follows the fragment's lifecycle rather than the view's.
        LiveEventBus.get("msg_key_update_nickname", NoneParamsMsgEvent::class.java).observe(this) {
            updateUserInfo()
        }
    }

    private fun initClickEvent() {
        mBinding.settingIv.onClick {
            KoMineSettingsActivity.startActivity(requireActivity())
        }
        mBinding.messageRoot.onClick {
            routeTo("/main_a/msg")
        }
        mBinding.levelTestTv.onClick {
            KRouter.goLevelTest("home")
        }
        mBinding.passTestTv.onClick {
            KRouter.goLevelTest("home")
        }
        // Positions index mFunctionList; getOrNull turns an out-of-range position into null, which
        // the last branch ignores.
        mFunctionAdapter.setOnItemClickListener { _, _, position ->
            when (mFunctionList.getOrNull(position)) {
                MineFunctionType.Homework -> KoCCAllHomeworkActivity.startActivity(requireActivity())
                MineFunctionType.Message -> routeTo("/main_a/msg")
                MineFunctionType.Settings -> KoMineSettingsActivity.startActivity(requireActivity())
                null -> {}
            }
        }
    }

    private fun showUnread(count: Int) {
        // The first call binds a badge to the message row and stores it in mBadge; later calls
        // only change its number.
        val badge = mBadge ?: QBadgeView(requireContext()).bindTarget(mBinding.messageRoot).also { mBadge = it }
        badge.setBadgeNumber(count)
    }

    /** Level 0 means no test yet: the level row asks for one. */
    private fun setLevelData(info: LevelApiUserInfo) {
        mBinding.levelTitleTv.text = getString(R.string.ko_mine_level_title)
        // Any level above 0 shows as HSK plus the number, e.g. level 3 gives HSK3. A level of 0 or
        // below shows the no-level text and makes passTestTv visible.
        mBinding.levelNameTv.text = if (info.level > 0) "HSK" + info.level else getString(R.string.ko_mine_level_none)
        mBinding.passTestTv.visibility = if (info.level > 0) View.GONE else View.VISIBLE

        val ability = mBinding.abilityScoreRoot
        // Scores are truncated, not rounded: 78.9 shows as 78.
        ability.abilityListenScoreTv.text = info.abilityAssess.listen.toInt().toString()
        ability.abilitySpeakScoreTv.text = info.abilityAssess.speak.toInt().toString()
        ability.abilityReadScoreTv.text = info.abilityAssess.read.toInt().toString()
        ability.abilityWriteScoreTv.text = info.abilityAssess.write.toInt().toString()
        ability.abilityTransScoreTv.text = info.abilityAssess.translate.toInt().toString()
        // Writing and the divider need level 3 or more, and translation needs level 4 or more. At
        // level 3 writing shows and translation hides; at level 2 both hide.
        ability.abilityWriteTv.visibility = if (info.level > 2) View.VISIBLE else View.GONE
        ability.abilityWriteScoreTv.visibility = if (info.level > 2) View.VISIBLE else View.GONE
        ability.abilityTransTv.visibility = if (info.level >= 4) View.VISIBLE else View.GONE
        ability.abilityTransScoreTv.visibility = if (info.level >= 4) View.VISIBLE else View.GONE
        ability.dividerLine.visibility = if (info.level > 2) View.VISIBLE else View.GONE

        val radarData = RadarData()
        // The gradient runs from top to bottom along the chart's vertical centre line, using the
        // chart's size at this moment; a 300x200 chart gives a line from (150,0) to (150,200).
        radarData.setShader(
            LinearGradient(
                (mBinding.radarChart.width / 2).toFloat(), 0f,
                (mBinding.radarChart.width / 2).toFloat(), mBinding.radarChart.height.toFloat(),
                Color.parseColor("#CC8CD2FD"), Color.parseColor("#CC619BFB"),
                Shader.TileMode.CLAMP
            )
        )
        // Each axis is raised to at least 5, so a zero score still plots as a small point off the
        // centre: a listen score of 0 plots as 5, while 62 stays 62. The order listen, speak,
        // read, write, translate must match the labels set in types below.
        radarData.value = arrayListOf(
            info.abilityAssess.listen.coerceAtLeast(5f),
            info.abilityAssess.speak.coerceAtLeast(5f),
            info.abilityAssess.read.coerceAtLeast(5f),
            info.abilityAssess.write.coerceAtLeast(5f),
            info.abilityAssess.translate.coerceAtLeast(5f)
        )
        // The label size is 14sp converted to pixels for the current screen.
        radarData.textSize = 14f.sp2pxInt()
        mBinding.radarChart.dataList = arrayListOf<IRadarData>(radarData)
        mBinding.radarChart.types = arrayOf(
            getString(R.string.ko_mine_level_ability_listen),
            getString(R.string.ko_mine_level_ability_speak),
            getString(R.string.ko_mine_level_ability_read),
            getString(R.string.ko_mine_level_ability_write),
            getString(R.string.ko_mine_level_ability_translate)
        )
    }
}
