/*
 * Shows the user's card details after the view model reports a result. initParams builds the
 * UserSettingViewModel through the injected factory. initView inflates the binding and shows a
 * loading state. initData then observes userTotalCardInfo: a failed result shows the error state,
 * and a successful one fills in the expiry text, the nickname and one row per team before the
 * binding root is shown. The observer reads both lateinit fields, so both init methods must have
 * run before the first emission.
 */
package com.iflytek.clst.component_main.usersetting.card

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_main.R
import com.iflytek.clst.component_main.databinding.MainActivityUserCardInfoBinding
import com.iflytek.clst.component_main.usersetting.UserCardMergedData
import com.iflytek.clst.component_main.usersetting.UserSettingViewModel
import com.iflytek.clst.component_main.utils.MainInjectUtils
import com.iflytek.ksf.component.getColor
import com.iflytek.library_business.activity.BaseActivity
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.storage.SharedPreferenceStorage

class UserCardInfoActivity : BaseActivity() {

    private lateinit var mBinding: MainActivityUserCardInfoBinding
    private lateinit var mViewModel: UserSettingViewModel

    override fun initParams() {
        val userSettingViewModelFactory = MainInjectUtils.provideUserSettingViewModelFactory()
        mViewModel = ViewModelProvider(this, userSettingViewModelFactory)
                .get(UserSettingViewModel::class.java)
    }

    override fun initView() {
        setTopBarTitle(R.string.main_my_account2)

        mBinding = MainActivityUserCardInfoBinding.inflate(layoutInflater)

        // The inflated root is not shown yet; showContent attaches it only when a successful
        // result arrives, and a failure switches to the error state instead.
        showLoading()
    }

    override fun keepScreenOn(): Boolean = false
    override fun showTopBar(): Boolean = true

    override fun initData() {
        mViewModel.userTotalCardInfo.observe(this) {
            if (!it.success) {
                showError()
                return@observe
            }

            handleResult(it)
            showContent(mBinding.root)
        }
    }

    /**
     * Rows are appended to classRootLl without clearing it first, so each successful emission adds
     * another full set of team rows.
     */
    private fun handleResult(result: UserCardMergedData) {
        //更新到期时间
        mBinding.expireTimeTv.text = getString(R.string.main_mycard_duetime_colon) + result.expiredTime

        // The card id field shows the nickname stored in shared preferences, not a value taken
        // from the result.
        mBinding.cardIdTv.text = SharedPreferenceStorage.getUserNickname()

        //更新所有的班级信息
        result.teams.forEach {
            addClassView(it)
        }
    }

    private fun addClassView(content: String) {
        val textView = TextView(this)

        // Width uses the shared MATCH_PARENT value from ViewGroup.LayoutParams, so the
        // ConstraintLayout constant is valid for LinearLayout params; height is fixed at 45dp.
        val layoutParams = LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                45f.dp2px().toInt()
        )
        textView.text = content
        textView.setTextColor(R.color.base_theme_color.getColor())
        textView.textSize = 16f
        textView.gravity = Gravity.CENTER

        val margin = 15f.dp2px().toInt()
        // The top margin of each row spaces the rows 15dp apart, with no bottom margin.
        layoutParams.setMargins(margin, margin, margin, 0)
        textView.layoutParams = layoutParams
        textView.setBackgroundResource(R.drawable.main_bg_user_team_item)

        mBinding.classRootLl.addView(textView)
    }


    companion object {
        private const val TAG = "UserCardInfoActivity"
        /**
         * Starts the screen with no extras; all data comes from the view model.
         */
        fun startUserCardInfoActivity(activity: Activity) {
            val intent = Intent(activity, UserCardInfoActivity::class.java)
            activity.startActivity(intent)
        }
    }

}
