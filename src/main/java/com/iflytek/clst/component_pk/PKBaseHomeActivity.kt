/*
 * Home screen of the PK feature, showing two game buttons and a return button. Each game button
 * plays a click sound, then runs inside withLogin, where it opens ArenaActivity with its game code
 * if isOnline() is true, or shows a check-network toast otherwise.
 */
package com.iflytek.clst.component_pk

import com.iflytek.clst.component_pk.arena.ArenaActivity
import com.iflytek.clst.component_pk.databinding.PkActivityPkBaseHomeBinding
import com.iflytek.library_business.extensions.withLogin
import com.iflytek.library_business.helper.FeedbackSoundPlayer
import com.iflytek.library_business.isOnline
import com.iflytek.library_business.utils.ClickProxy
import com.iflytek.library_business.utils.toast

class PKBaseHomeActivity : PKFullScreenActivity() {

    /**
     * Lazy, so initView and setListener share the same binding whichever touches it first.
     */
    private val mBinding by lazy {
        PkActivityPkBaseHomeBinding.inflate(layoutInflater)
    }

    override fun initView() {
        showContent(mBinding.root)
    }

    override fun setListener() {
        mBinding.pinyinGameBtn.setOnClickListener(ClickProxy({
            FeedbackSoundPlayer.clickSound()
            withLogin {
                if (isOnline()) {
                    // Passes PINYIN_GAME (1) from the parent's companion object; the other button
                    // passes SHICI_GAME (2).
                    ArenaActivity.startActivity(this, PINYIN_GAME)
                } else {
                    toast(R.string.common_str_check_net)
                }
            }
        }))
        mBinding.shiciGameBtn.setOnClickListener(ClickProxy({
            FeedbackSoundPlayer.clickSound()
            withLogin {
                if (isOnline()) {
                    ArenaActivity.startActivity(this, SHICI_GAME)
                } else {
                    toast(R.string.common_str_check_net)
                }
            }
        }))
        // Unlike the game buttons, this listener skips ClickProxy and withLogin and simply closes
        // the screen.
        mBinding.ivReturn.setOnClickListener {
            FeedbackSoundPlayer.clickSound()
            finishCurrent()
        }

    }
}
