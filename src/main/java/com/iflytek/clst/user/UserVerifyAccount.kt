/*
 * Shows an account-entry screen with one input field. Typing toggles the clear icon and switches
 * the next button between btnEnable and btnDefault, focus changes toggle a border on the input
 * root, and hiding the soft keyboard drops that focus. All wiring happens in initView on the
 * lazily inflated binding, whose root is shown first.
 */
package com.iflytek.clst.user

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.iflytek.clst.user.databinding.UserVerifyAccountActivityBinding
import com.iflytek.library_business.activity.BaseActivity

class UserVerifyAccount : BaseActivity() {
    companion object {
        /**
         * Opens this screen from another BaseActivity with an explicit intent that carries no
         * extras.
         */
        fun startActivity(activity: BaseActivity) {
            val intent = Intent(activity, UserVerifyAccount::class.java)
            activity.startActivity(intent)
        }
    }
    /**
     * Inflated once on first access, so initView and every listener share one view tree.
     */
    private val mBinding: UserVerifyAccountActivityBinding by lazy {
        UserVerifyAccountActivityBinding.inflate(layoutInflater)
    }
    override fun showTopBar(): Boolean {
        return false
    }

    override fun keepScreenOn(): Boolean {
        return false
    }

    override fun initView() {
        showContent(mBinding.root)
        // The button starts in btnDefault because the field is empty at launch.
        mBinding.nextBtn.btnDefault()
        mBinding.clearAccountIcon.setOnClickListener { mBinding.accountEt.setText("") }
        mBinding.accountEt.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mBinding.accountInputRoot.appendFocusBorder()
            } else {
                mBinding.accountInputRoot.clearFocusBorder()
            }
            mBinding.accountEt.checkClearIconStatus(hasFocus, mBinding.clearAccountIcon)
        }
        mBinding.accountEt.addTextChangedListener(object :TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Null text counts as length 0. After tapping the clear icon, the length is 0, so
                // the icon turns INVISIBLE (it keeps its layout space) and the button returns to
                // btnDefault.
                val mobile = s?.length ?: 0
                mBinding.clearAccountIcon.visibility = if (mobile == 0) View.INVISIBLE else View.VISIBLE
                if (mobile != 0) {
                    mBinding.nextBtn.btnEnable()
                } else {
                    mBinding.nextBtn.btnDefault()
                }
            }

        })
        // When the keyboard hides, the field also loses focus, which triggers the focus listener
        // above.
        mBaseViewModel.softKeyboardVisible.observe(this) {
            if (!it) {
                mBinding.accountInputRoot.clearFocusBorder()
                mBinding.accountEt.clearFocus()
            }
        }
    }

}
