/*
 * Shows a level-up celebration. newInstance stores the level in arguments, and onViewCreated reads
 * it back, sets the matching image, plays the level-up sound and starts an endless rotation of the
 * glare background. Tapping the level image dismisses the dialog. onDestroyView both dismisses and
 * cancels the animator, so the rotation stops with the view.
 */
package com.iflytek.clst.component_pk.dialog

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import com.iflytek.clst.component_pk.databinding.PkDialogArenaLevelUpgradeBinding
import com.iflytek.clst.component_pk.utils.checkUpgradeResId
import com.iflytek.library_business.dialog.CustomDimFragment
import com.iflytek.library_business.helper.FeedbackSoundPlayer

class LevelUpgradeDialog : CustomDimFragment() {
    private lateinit var mBinding: PkDialogArenaLevelUpgradeBinding
    private var mRotationAnimator: ObjectAnimator? = null
    /**
     * The fallback of 1 applies only when arguments is null. A Bundle that lacks the key yields 0
     * from getInt.
     */
    private var mLevel = 1

    companion object {
        private const val STR_LEVEL = "str_level"

        fun newInstance(level: Int): LevelUpgradeDialog = LevelUpgradeDialog().apply {
            arguments = Bundle().apply {
                putInt(STR_LEVEL, level)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = PkDialogArenaLevelUpgradeBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initConfig must run before initView because initView reads mLevel. For example,
        // newInstance(3) sets mLevel to 3 and the image comes from checkUpgradeResId(3).
        initConfig()
        initView()
        initAnimation()
    }

    private fun initAnimation() {
        // Each turn goes from 0 to 359 degrees over 5000 ms at constant speed, about 72 degrees
        // per second, and restarts from 0 forever until cancelAnimator runs.
        mRotationAnimator = ObjectAnimator.ofFloat(mBinding.glareBg, "rotation", 0f, 359f)
        mRotationAnimator?.apply {
            duration = 5000
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            start()
        }
    }

    private fun initConfig() {
        mLevel = arguments?.getInt(STR_LEVEL) ?: 1
    }

    private fun initView() {
        FeedbackSoundPlayer.playSound("ringtone_pk_level_up", false)
        mBinding.levelBg.setImageResource(checkUpgradeResId(mLevel))
        mBinding.levelBg.setOnClickListener { dismissDialog() }
    }

    private fun dismissDialog() {
        if (dialog?.isShowing == true) dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dismissDialog()
        cancelAnimator()
    }

    private fun cancelAnimator() {
        mRotationAnimator?.cancel()
    }

}
