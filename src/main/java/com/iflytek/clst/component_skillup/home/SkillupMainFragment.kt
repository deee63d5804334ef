/*
 * Builds the skill-up home screen: a banner, a row of center cards, two icon grids and a set of
 * shortcut buttons, all fed by SkillupMainViewModel. onCreateView injects the routed services,
 * wires views and observers, and starts the first loads. Each onResume asks the view model to
 * refresh the authorization data, and every Success result rebuilds the cards and grids through
 * handleConfigView and transTypeToResId. Jumps into other modules go through the injected
 * services, and each one first checks isInitialized, showing a debug toast when that service was
 * not resolved. LiveEventBus keys trigger reloads of the banner and of the unread-message badge.
 */
package com.iflytek.clst.component_skillup.home

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.adapter.SkillupMainBannerAdapter
import com.iflytek.clst.component_skillup.adapter.SkillupQTypeAdapter
import com.iflytek.clst.component_skillup.api.FuncAuthorizeData
import com.iflytek.clst.component_skillup.api.HomeBannerItem
import com.iflytek.clst.component_skillup.databinding.SuFragmentSkillupMainBinding
import com.iflytek.clst.component_skillup.skillup.collecting.SuCollectingActivity
import com.iflytek.clst.component_skillup.skillup.list.SuBookListActivity
import com.iflytek.clst.component_skillup.skillup.literacy.list.LiteracyResListActivity
import com.iflytek.clst.component_skillup.skillup.ranking.SuRankingActivity
import com.iflytek.clst.component_skillup.skillup.strokes.StrokesActivity
import com.iflytek.clst.component_skillup.skillup.studyreport.SuStudyReportActivity
import com.iflytek.clst.component_skillup.skillup.translate.TranslatorActivity
import com.iflytek.clst.component_skillup.skillup.wordstudy.list.SuWordStudyBooksListActivity
import com.iflytek.clst.component_skillup.utils.SuInjectorUtils
import com.iflytek.clst.component_skillup.widget.HomeCenterCardView
import com.iflytek.library_business.AppConfigManager
import com.iflytek.library_business.Region
import com.iflytek.library_business.extensions.isPad
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.withLogin
import com.iflytek.library_business.feedback.FeedbackActivity
import com.iflytek.library_business.fragment.BaseFragment
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.services.IAICoursePageJumpService
import com.iflytek.library_business.services.ICulturePageJumpService
import com.iflytek.library_business.services.ILivePageJumpService
import com.iflytek.library_business.services.IMainPageJumpService
import com.iflytek.library_business.services.IPKPageJumpService
import com.iflytek.library_business.services.IPinyinPageJumpService
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.UniqueEventObserver
import com.iflytek.library_business.utils.UrlOpenUtil
import com.iflytek.library_business.utils.debugToast
import com.iflytek.library_business.widget.GridSpacingItemDecoration
import com.jeremyliao.liveeventbus.LiveEventBus
import com.youth.banner.indicator.CircleIndicator

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class SkillupMainFragment : BaseFragment() {

    /**
     * Adapter for the skill-type grid (qTypeRv); transTypeToResId replaces its items from
     * skillup_items.
     */
    private val mQAdapter by lazy { SkillupQTypeAdapter() }

    /**
     * Adapter for the culture grid (cTypeRv); it uses the same adapter class and is filled from
     * culture_items.
     */
    private val mCAdapter by lazy { SkillupQTypeAdapter() }

    private lateinit var mBinding: SuFragmentSkillupMainBinding

    private lateinit var mViewModel: SkillupMainViewModel

    /**
     * Holds the banner items currently shown. setBanner hands this same list to the adapter, and
     * the click listener indexes into it, so the click position and the item stay in step.
     */
    private val mBannerList = mutableListOf<HomeBannerItem>()

    // The services below are injected by SkillupMainFragment$$ARouter$$Autowired through ARouter.inject()
    lateinit var mMainService: IMainPageJumpService

    lateinit var mLiveService: ILivePageJumpService

    lateinit var mPkService: IPKPageJumpService

    lateinit var mAICourseService: IAICoursePageJumpService

    lateinit var mPinyinService: IPinyinPageJumpService

    lateinit var mCultureService: ICulturePageJumpService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment and built by the shared factory, so it
        // survives view re-creation. The fragment's pinyinItems and load state live in it across
        // those re-creations.
        mViewModel = ViewModelProvider(
            this,
            SuInjectorUtils.provideSkillupMainViewModelFactory()
        ).get(
            SkillupMainViewModel::class.java
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view returned to the system is the one from BaseFragment, not mBinding.root; the
        // binding root is passed to showContent once data arrives, and showLoading runs until
        // then.
        val root = super.onCreateView(inflater, container, savedInstanceState)
        showLoading()
        mBinding = SuFragmentSkillupMainBinding.inflate(inflater, container, false)

        // Injection runs before any click can fire. The click lambdas read the service fields only
        // at click time, and they guard every access with isInitialized.
        ARouter.getInstance().inject(this)

        initQTypeView()
        initBanner()
        initMsgBadgeView()
        initClickEvent()
        initMsgEvent()

        // Only the observer is registered here; the authorization data is actually requested by
        // the refresh in onResume.
        initAuthorizeData()

        return root
    }

    override fun onStart() {
        super.onStart()
        // Banner auto-loop runs only while the fragment is started; onStop halts it again.
        mBinding.banner.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets ImmersionBar adjust the custom toolbar as a title bar under the status bar.
        ImmersionBar.setTitleBar(this, mBinding.cusToolBar)
        // Any network state code from 0 up to Int.MAX_VALUE reveals the content. Negative codes
        // are ignored here and leave the current state unchanged.
        mActViewModel.networkState.observe(viewLifecycleOwner, UniqueEventObserver { code ->
            when (code) {
                in 0..Int.MAX_VALUE -> {
                    showContent(mBinding.root)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume means the cards, grids and pinyin items get rebuilt each time
        // the user returns. The authorizeData observer does that rebuild.
        mViewModel.authorizeDataRefresh()
    }

    private fun initAuthorizeData() {
        // A Success result builds the configurable views and shows content; any other KResult
        // switches the page to its error state.
        mViewModel.authorizeData.observe(viewLifecycleOwner) { res ->
            when (res) {
                is KResult.Success -> {
                    handleConfigView(res.data)
                    showContent(mBinding.root)
                }

                else -> showError()
            }
        }
    }

    private fun handleConfigView(data: FuncAuthorizeData) {
        // The AI course card exists only when ai_course equals 1, and tapping it does not require
        // login.
        val aiCard = if (data.ai_course == 1)
            HomeCenterCardView.CardData(
                R.string.su_ai_course,
                R.drawable.su_home_center_aicourse,
            ) {
                if (::mAICourseService.isInitialized) {
                    mAICourseService.jumpAICourseHome()
                } else {
                    debugToast("当前功能存在于其他module", Toast.LENGTH_LONG)
                }
            } else null

        /**
         * type_code 类型唯一标识码: online_class 在线课堂, contest 竞赛
         */
        val centerCardList: List<HomeCenterCardView.CardData> = data.common_items.mapNotNull {
            // Only the codes online_class and contest produce cards; mapNotNull drops any other
            // code. Server order is kept, so common_items [contest, x, online_class] give two
            // cards in that order.
            when (it.type_code) {
                "online_class" -> HomeCenterCardView.CardData(
                    R.string.su_online_course,
                    R.drawable.su_home_center_living,
                ) {
                    // Opening the live page requires login, and it is always called with the
                    // arguments 0 and 0.
                    withLogin {
                        if (::mLiveService.isInitialized) {
                            mLiveService.jumpLivePage(0, 0)
                        } else {
                            debugToast("当前功能存在于其他module", Toast.LENGTH_LONG)
                        }
                    }
                }
                "contest" -> HomeCenterCardView.CardData(
                    R.string.su_contest,
                    R.drawable.su_home_center_pk,
                    ) {
                    if (::mPkService.isInitialized) {
                        mPkService.jumpPKHome()
                    } else {
                        debugToast("当前功能存在于其他module", Toast.LENGTH_LONG)
                    }
                }
                else -> null
            }
        }

        // Card order is the AI card if present, then the common cards, then the ranking and
        // study-report cards added next. For example, ai_course = 1 with both common codes yields
        // five cards.
        val tmpCardList = (listOfNotNull(aiCard) + centerCardList).toMutableList()

        additionalCenterView(tmpCardList)
        mBinding.centerCard.setCardList(tmpCardList)

        checkTranslateView()

        // Clearing before adding replaces the list, so repeated refreshes don't pile up
        // duplicates. The pinyin button click copies this list at tap time.
        mViewModel.pinyinItems.clear()
        mViewModel.pinyinItems.addAll(data.pinyin_items)

        transTypeToResId(data)
    }

    private fun checkTranslateView() {
        // The when covers every Region value with no else branch, so adding a region breaks
        // compilation here until it is handled. Only China shows the translator.
        val show = when (AppConfigManager.region) {
            Region.China -> true
            Region.Foreign -> false
            Region.JpHb -> false
            Region.Ko -> false
        }
        mBinding.translateView.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun additionalCenterView(list: MutableList<HomeCenterCardView.CardData>) {
        // These two cards are always appended after the server-driven ones. Both open their
        // screens only after login.
        list.add(
            HomeCenterCardView.CardData(
                R.string.bus_str_ranking,
                R.drawable.su_home_center_ranking
            ) {
                withLogin {
                    SuRankingActivity.startSuRankingActivity(requireActivity())
                }
            }
        )

        list.add(
            HomeCenterCardView.CardData(
                R.string.su_str_study_report_title,
                R.drawable.su_home_center_study_report
            ) {
                withLogin {
                    SuStudyReportActivity.startSuStudyReportActivity(requireActivity())
                }
            }
        )
    }

    private fun transTypeToResId(data: FuncAuthorizeData) {
        // type_id 1 to 4 each open SuBookListActivity with that same id as its second argument,
        // and 5 opens the literacy list. Any other id is dropped.
        data.skillup_items.mapNotNull { item ->
            when (item.type_id) {
                1 -> SkillupQTypeAdapter.ItemData(
                    R.string.su_word,
                    R.drawable.su_home_mod_word
                ) {
                    SuBookListActivity.startActivity(requireActivity(), 1)
                }
                2 -> SkillupQTypeAdapter.ItemData(
                    R.string.su_sentence,
                    R.drawable.su_home_mod_sentence
                ) {
                    SuBookListActivity.startActivity(requireActivity(), 2)
                }
                3 -> SkillupQTypeAdapter.ItemData(
                    R.string.su_passage,
                    R.drawable.su_home_mod_passage_reading
                ) {
                    SuBookListActivity.startActivity(requireActivity(), 3)
                }
                4 -> SkillupQTypeAdapter.ItemData(
                    R.string.su_dialog_challenge,
                    R.drawable.su_home_mod_dialog_challenge
                ) {
                    SuBookListActivity.startActivity(requireActivity(), 4)
                }
                5 -> SkillupQTypeAdapter.ItemData(
                    R.string.su_character,
                    R.drawable.su_home_mod_character
                ) {
                    LiteracyResListActivity.startActivity(requireActivity())
                }
                else -> null
            }
        }.also {
            // setList receives a fresh list on every refresh, replacing the previous items.
            mQAdapter.setList(it.toMutableList())
        }

        // Culture type_id values 1, 2, 3 and 5 get tiles, while 4 and any other value are dropped.
        // Each tile passes its own type_id on to cultureModuleJump.
        data.culture_items.mapNotNull { item ->
            when (item.type_id) {
                1 -> SkillupQTypeAdapter.ItemData(
                    R.string.bus_recitation,
                    R.drawable.su_home_culture_recitation
                ) {
                    cultureModuleJump(item.type_id)
                }
                2 -> SkillupQTypeAdapter.ItemData(
                    R.string.bus_poetry,
                    R.drawable.su_home_culture_poetry
                ) {
                    cultureModuleJump(item.type_id)
                }
                3 -> SkillupQTypeAdapter.ItemData(
                    R.string.bus_idiom,
                    R.drawable.su_home_culture_idiom
                ) {
                    cultureModuleJump(item.type_id)
                }
                5 -> SkillupQTypeAdapter.ItemData(
                    R.string.bus_calligraphy,
                    R.drawable.su_home_culture_calligraphy
                ) {
                    cultureModuleJump(item.type_id)
                }
                else -> null
            }
        }.also {
            mCAdapter.setList(it.toMutableList())
        }
    }

    private fun cultureModuleJump(type: Int) {
        // Forwards the culture type_id to the culture service, or shows a debug toast when that
        // service was not resolved.
        if (::mCultureService.isInitialized) {
            mCultureService.jumpCultureHome(type)
        } else {
            debugToast("当前功能存在于其他module", Toast.LENGTH_LONG)
        }
    }

    private fun initQTypeView() {
        mBinding.qTypeRv.apply {
            adapter = mQAdapter
            // This value is the GridLayoutManager span count, giving 5 columns on a pad and 3
            // otherwise. The same count goes to the spacing decoration so the gaps line up.
            val rows = if (isPad()) 5 else 3
            layoutManager = GridLayoutManager(requireContext(), rows)
            // Spacing is 16dp on a pad and 10dp otherwise, converted to whole pixels.
            val space = if (isPad()) 16f.dp2px().toInt() else 10f.dp2px().toInt()
            addItemDecoration(GridSpacingItemDecoration(rows, space, true))
            // Turning off nested scrolling keeps the grid from scrolling on its own inside the
            // page.
            isNestedScrollingEnabled = false
        }

        // Same setup as the skill grid, applied to the culture grid.
        mBinding.cTypeRv.apply {
            adapter = mCAdapter
            val rows = if (isPad()) 5 else 3
            layoutManager = GridLayoutManager(requireContext(), rows)
            val space = if (isPad()) 16f.dp2px().toInt() else 10f.dp2px().toInt()
            addItemDecoration(GridSpacingItemDecoration(rows, space, true))
            isNestedScrollingEnabled = false
        }
    }

    private fun initBanner() {
        // Each ON_MAIN_REFRESH event re-runs this method, which requests banner data again and
        // attaches new observers.
        LiveEventBus.get<Any>("ON_MAIN_REFRESH")
            .observe(this) {
                initBanner()
            }

        mViewModel.bannerData().observe(viewLifecycleOwner) { res ->
            if (res is KResult.Success) {
                mBannerList.clear()
                // A null items field leaves the list empty after the clear, so setBanner then
                // receives an empty list.
                res.data.items?.let { mBannerList.addAll(it) }
                setBanner(mBannerList)
            }
        }
    }

    private fun setBanner(bannerList: List<HomeBannerItem>) {
        // A new adapter is created on every result, and setBanner is always called with
        // mBannerList.
        val adapter = SkillupMainBannerAdapter(bannerList)
        mBinding.banner.apply {
            setAdapter(adapter)
            setIndicator(CircleIndicator(requireContext()))
            isAutoLoop(true)
            // The gallery effect takes 177 and 16 on a pad and 15 and 7 otherwise, so neighbouring
            // pages peek in by different amounts.
            setBannerGalleryEffect(if (isPad(requireContext())) 177 else 15, if(isPad(requireContext())) 16 else 7)
            setOnBannerListener { _, position ->
                UrlOpenUtil.handleUrl(requireContext(), mBannerList[position].url)
            }
            setIndicatorSelectedColorRes(R.color.base_theme_color)
        }
    }

    private fun initClickEvent() {
        mBinding.openDrawIv.setOnClickListener {
            // Opening the drawer is done by posting an event; whatever listens for
            // msg_key_open_drawer does the actual opening.
            LiveEventBus.get<NoneParamsMsgEvent>("msg_key_open_drawer").post(NoneParamsMsgEvent)
        }
        mBinding.feedbackRoot.setOnClickListener {
            // The activity?.let guard skips the launch when the fragment is no longer attached.
            activity?.let { FeedbackActivity.startActivity(it) }
        }

        mBinding.msgRoot.setOnClickListener (
            ClickProxy({
                withLogin {
                    if (::mMainService.isInitialized) {
                        mMainService.jumpMsgPage()
                    } else {
                        debugToast("当前功能存在于其他module", Toast.LENGTH_LONG)
                    }
                }
            })
        )

        mBinding.reportRoot.setOnClickListener (
            ClickProxy({
                withLogin {
                    SuStudyReportActivity.startSuStudyReportActivity(requireActivity())
                }
            })
        )

        mBinding.rankRoot.setOnClickListener (
            ClickProxy({
                withLogin {
                    SuRankingActivity.startSuRankingActivity(requireActivity())
                }
            })
        )

        // The translator is opened with the chosen language's mark and a flag telling whether to
        // translate from Chinese into that language.
        mBinding.translateView.clickListener = { language, zhToForeign ->
            TranslatorActivity.startActivity(requireActivity(), language.mark, zhToForeign)
        }

        mBinding.strokesCircleIv.setOnClickListener { StrokesActivity.startActivity(requireActivity()) }
        mBinding.vocabularyCircleIv.setOnClickListener { SuWordStudyBooksListActivity.startActivity(requireActivity()) }
        mBinding.pinyinCircleIv.setOnClickListener {
            // The pinyin items from the last authorization result are converted here into the
            // service's DataItem type. This happens at tap time, so the copy is always the latest
            // one.
            val tmpList = arrayListOf<IPinyinPageJumpService.DataItem>()
            mViewModel.pinyinItems.forEach {
                tmpList.add(IPinyinPageJumpService.DataItem(
                    it.type_id,
                    it.type_name
                ))
            }
            if (::mPinyinService.isInitialized) {
                mPinyinService.jumpPinyinHome(tmpList)
            } else {
                debugToast("当前功能存在于其他module", Toast.LENGTH_LONG)
            }
        }
        mBinding.favouriteCircleIv.setOnClickListener {
            withLogin {
                SuCollectingActivity.startActivity(requireActivity())
            }
        }
    }

    /**
     * Stays null until initMsgBadgeView creates it; the observer uses ?.apply so updates before
     * then are skipped.
     */
    private var mBadge: Badge? = null

    private fun initMsgBadgeView() {
        // This observer is registered before mBadge is assigned. LiveData delivers only once the
        // view lifecycle is started, by which point the badge exists.
        mViewModel.unReadMsgNum.observe(viewLifecycleOwner) { res ->
            if (res is KResult.Success) {
                mBadge?.apply {
                    try {
                        // Any exception from setting the count is swallowed, so the badge keeps
                        // its previous number.
                        setBadgeNumber(res.data.new_msg_num)
                    } catch (e: Exception) {
                        // ignored
                    }
                }
            }
        }
        // The badge is attached to the top end corner of msgRoot, with its size and padding given
        // in dp.
        mBadge = QBadgeView(requireContext())
            .bindTarget(mBinding.msgRoot)
            .setBadgeTextSize(12f, true)
            .setBadgePadding(5f, true)
            .setBadgeGravity(Gravity.TOP or Gravity.END)

        // load() requests the unread message count that the observer above turns into the badge
        // number.
        mViewModel.load()
    }

    private fun initMsgEvent() {
        // This key and KEY_VIP_SUCCESS both reload the message count. They are bound to the
        // fragment's own lifecycle, not the view's.
        LiveEventBus.get("su_msg_key_fresh_msg_subscript", NoneParamsMsgEvent::class.java)
            .observe(this) {
                mViewModel.load()
            }

        LiveEventBus.get("KEY_VIP_SUCCESS", NoneParamsMsgEvent::class.java)
            .observe(this) {
                mViewModel.load()
            }
    }

    override fun onStop() {
        super.onStop()
        // Stops auto-looping while the fragment is not visible, pairing with the start call in
        // onStart.
        mBinding.banner.stop()
    }
}
