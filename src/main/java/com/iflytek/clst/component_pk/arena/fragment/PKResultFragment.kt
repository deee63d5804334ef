/*
 * Shows the arena's end-of-match result screen for the user and the opponent. newInstance packs
 * both players' result entities, an upgrade flag and a level into the arguments bundle.
 * onActivityCreated reads them back in initConfig and then binds them in initView. initView also
 * plays the sound for the result, rotates a glare image on victory and, when flagged, opens the
 * level-upgrade dialog. The try-again button hands control back to the host ArenaActivity, and the
 * glare animator is cancelled when the view is destroyed.
 */
package com.iflytek.clst.component_pk.arena.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import com.iflytek.clst.component_pk.api.PKTrainLogResultEntity
import com.iflytek.clst.component_pk.arena.ArenaActivity
import com.iflytek.clst.component_pk.databinding.PkFragmentArenaPkResultBinding
import com.iflytek.clst.component_pk.dialog.LevelUpgradeDialog
import com.iflytek.clst.component_pk.utils.checkLevelResId
import com.iflytek.library_business.fragment.BaseFragment
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.storage.SharedPreferenceStorage
import com.iflytek.library_business.utils.isFastClick

class PKResultFragment : BaseFragment() {
    companion object {
        private const val TAG = "PKResultFragment"
        private const val DATA_USER_RESULTS = "data_user_results"
        private const val DATA_OPPONENT_RESULTS = "data_opponent_results"
        private const val NEED_UPDATE = "need_update"
        private const val UPDATE_LEVEL = "update_level"

        /**
         * Stores both entities with putSerializable, so PKTrainLogResultEntity must be
         * Serializable for the bundle to hold it. Every screen must be created here, because
         * initConfig reads each of these four keys back.
         */
        fun newInstance(
            userData: PKTrainLogResultEntity,
            opponentData: PKTrainLogResultEntity,
            needUpdate: Boolean,
            updateLevel: Int
        ): PKResultFragment {
            val fragment = PKResultFragment()
            val args = Bundle()
            args.putSerializable(DATA_USER_RESULTS, userData)
            args.putSerializable(DATA_OPPONENT_RESULTS, opponentData)
            args.putBoolean(NEED_UPDATE, needUpdate)
            args.putInt(UPDATE_LEVEL, updateLevel)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The view is inflated from this binding, but onCreateView returns the base class's root, and
     * the binding root is only handed to showContent in onActivityCreated.
     */
    private lateinit var mBinding: PkFragmentArenaPkResultBinding
    private lateinit var mContext: ArenaActivity
    private lateinit var mUserData: PKTrainLogResultEntity
    private lateinit var mOpponentData: PKTrainLogResultEntity
    private var mNeedUpdate = false
    private var mUpdateLevel = 0
    private var mGlareAnimator: ObjectAnimator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        mBinding = PkFragmentArenaPkResultBinding.inflate(inflater, container, false)
        return rootView
    }

    /**
     * initConfig must run before initView: the lateinit fields that initView reads are set there,
     * and reading them first would throw UninitializedPropertyAccessException.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val statusView = mBinding.root
        showContent(statusView)
        initConfig()
        initView()
    }

    private fun initConfig() {
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // ArenaActivity.
        mContext = activity as ArenaActivity
        mUserData = arguments?.getSerializable(DATA_USER_RESULTS) as PKTrainLogResultEntity
        mOpponentData = arguments?.getSerializable(DATA_OPPONENT_RESULTS) as PKTrainLogResultEntity
        // getBoolean already gives false for a missing key, and the elvis only covers a null
        // arguments bundle; getInt likewise falls back to 0.
        mNeedUpdate = arguments?.getBoolean(NEED_UPDATE) ?: false
        mUpdateLevel = arguments?.getInt(UPDATE_LEVEL) ?: 0
    }

    private fun initView() {
        mBinding.userData = mUserData
        mBinding.opponentData = mOpponentData

        mBinding.userAvatarViewAv.setAvatar(mUserData.user_avatar)
        // The user's badge is drawn from the passed level, while the opponent's comes from its own
        // entity.
        mBinding.userAvatarViewAv.setLevelBg(checkLevelResId(mUpdateLevel))
        mBinding.opponentAvatarAv.setAvatar(mOpponentData.user_avatar)
        mBinding.opponentAvatarAv.setLevelBg(checkLevelResId(mOpponentData.user_level_int))

        mBinding.tryAgainBtn.setOnClickListener {
            // When isFastClick reports true, the tap is ignored, so no click sound plays and no
            // second matching screen is requested.
            if (isFastClick()) return@setOnClickListener
            FeedbackSoundPlayer.clickSound()
            mContext.showMatchingFragment(this@PKResultFragment)
        }

        playResultFeedBack()

        // The dialog is shown first, and then the new level is saved to shared preferences.
        if (mNeedUpdate) {
            showLevelUpgradeDialog(mUpdateLevel)
            SharedPreferenceStorage.setUserArenaLevel(mUpdateLevel)
        }
    }

    // 1 = victory, 2 = defeat, anything else = draw
    private fun playResultFeedBack() {
        when (mUserData.resultStatus) {
            1 -> {
                FeedbackSoundPlayer.playSound("ringtone_pk_victory")
                showGlareAnimation()
            }
            2 -> FeedbackSoundPlayer.playSound("ringtone_pk_fail")
            else -> FeedbackSoundPlayer.playSound("ringtone_pk_draw")
        }
    }

    private fun showGlareAnimation() {
        mBinding.glareBg.visibility = View.VISIBLE
        // The rotation runs from 0 to 359 degrees every 5000 ms, about 72 degrees a second, and
        // restarts forever. It stops only when cancelAnimator runs.
        mGlareAnimator = ObjectAnimator.ofFloat(mBinding.glareBg, "rotation", 0f, 359f).apply {
            duration = 5000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    private fun showLevelUpgradeDialog(level_id: Int) {
        LevelUpgradeDialog.newInstance(level_id)
            .show(requireActivity().supportFragmentManager, "level_upgrade")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cancelAnimator()
    }

    private fun cancelAnimator() {
        // The animator is null unless the result was a victory, so the safe call skips the cancel
        // on defeat or draw.
        mGlareAnimator?.cancel()
    }
}
