/*
 * Shows the detail screen for one pinyin resource, which startActivity passes in as a parcelable
 * extra. initParams copies that resource into the activity-scoped ViewModel. initView builds a
 * two-page pager with a circle indicator and titles the top bar with the pinyin name. setListener
 * wires the exercise and challenge buttons, which run inside withLogin and open their activity
 * only when the ViewModel holds a resource.
 */
package com.iflytek.clst.component_pinyin.detail

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import androidx.fragment.app.FragmentPagerAdapter
import com.iflytek.clst.component_pinyin.PinyinResource
import com.iflytek.clst.component_pinyin.R
import com.iflytek.clst.component_pinyin.databinding.PyActivityPinyinDetailBinding
import com.iflytek.clst.component_pinyin.detail.fragment.PinyinDetailDisplayFragment
import com.iflytek.clst.component_pinyin.detail.fragment.PinyinDetailExampleFragment
import com.iflytek.clst.component_pinyin.challenge.PinyinChallengeActivity
import com.iflytek.clst.component_pinyin.practice.PinyinPracticeActivity
import com.iflytek.ksf.component.TypefaceKt
import com.iflytek.library_business.CommonJumpParams
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.extensions.withLogin
import com.iflytek.library_business.fragment.BaseFragment
import com.iflytek.library_business.utils.ClickProxy
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator

class PinyinDetailActivity : BaseActivity() {

  /**
   * Created lazily on first access, so initView, setListener and the indicator all share one
   * binding instance.
   */
  private val mBinding by lazy {
    PyActivityPinyinDetailBinding.inflate(layoutInflater)
  }

  /**
   * Filled by initViewPager and read by both the pager adapter and the indicator, so its size sets
   * how many pages and dots appear.
   */
  private val mFragments = mutableListOf<BaseFragment>()

  private val mViewModel by viewModels<PinyinDetailActivityViewModel>()

  override fun initParams() {
    // If the extra is missing, homeData stays null, the title is blank and both buttons do
    // nothing.
    val param = intent.getParcelableExtra<PinyinResource>(PARAMS)
    param?.let { mViewModel.homeData = it }
  }

  override fun initView() {
    initViewPager()

    initIndicator()

    val pinyinName = mViewModel.homeData?.pinyin_name ?: ""
    setTopBarTitle(pinyinName, TypefaceKt.PINYIN)

    showContent(mBinding.root)
  }

  override fun setListener() {
    mBinding.btnExercise.setOnClickListener(ClickProxy({
      withLogin {
        mViewModel.homeData?.let {
          val params = CommonJumpParams(
              resourceId = it.exercise_resource.resource_id,
              resourceCode = it.exercise_resource.resource_code,
          )
          PinyinPracticeActivity.startActivity(this, params)
        }

      }
    }))

    mBinding.btnChallenge.setOnClickListener(ClickProxy({
      withLogin {
        mViewModel.homeData?.let {
          val params = CommonJumpParams(
              resourceId = it.challenge_resource.resource_id,
              resourceCode = it.challenge_resource.resource_code,
              isShowResult = false,
          )
          PinyinChallengeActivity.startActivity(this, params)
        }
      }
    }))
  }

  private fun initViewPager() {
    mFragments.add(PinyinDetailDisplayFragment.newInstance())
    mFragments.add(PinyinDetailExampleFragment.newInstance())

    // Adapter
    mBinding.vpPinyin.adapter =
        object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
          override fun getItem(position: Int): BaseFragment = mFragments[position]

          override fun getCount(): Int = mFragments.size

        }
  }

  private fun initIndicator() {
    mBinding.indicator.run {
      navigator =
          CircleNavigator(this@PinyinDetailActivity).apply {
            setFollowTouch(true)
            // This reads the list size at this moment, so initViewPager must run first or the
            // indicator would show no circles.
            circleCount = mFragments.size
            setCircleColor(com.iflytek.ksf.component.getColor(R.color.base_theme_color))
            setRadius(dp2px(2.8f).toInt())

            circleClickListener = object : CircleNavigator.OnCircleClickListener {
              override fun onClick(index: Int) {
                // Tapping a dot moves the pager to that page, and ViewPagerHelper.bind below keeps
                // the dots in step when the user swipes.
                mBinding.vpPinyin.currentItem = index
              }
            }
          }

      ViewPagerHelper.bind(this, mBinding.vpPinyin)
    }
  }

  override fun showTopBar(): Boolean = true

  override fun keepScreenOn(): Boolean = false

  companion object {
    /**
     * startActivity and initParams must share this key for the resource to arrive.
     */
    private const val PARAMS = "params"

    fun startActivity(activity: Activity, item: PinyinResource) {
      activity.startActivity(Intent(activity, PinyinDetailActivity::class.java).apply {
        putExtra(PARAMS, item)
      })
    }
  }
}
