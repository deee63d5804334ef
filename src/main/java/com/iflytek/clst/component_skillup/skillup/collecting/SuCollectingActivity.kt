/*
 * Shows collected items in two tabs, words first and sentences second, on top of
 * CommonTabActivity. initData sets the title and hands the lazy-loading fragments and their titles
 * over together. It also listens for a KEY_VIP_SUCCESS event and rebuilds the whole activity when
 * one arrives.
 */
package com.iflytek.clst.component_skillup.skillup.collecting

import android.app.Activity
import android.content.Intent
import com.iflytek.clst.component_skillup.R
import com.iflytek.clst.component_skillup.skillup.collecting.sentence.SuCollectingSentenceFragment
import com.iflytek.clst.component_skillup.skillup.collecting.word.SuCollectingWordFragment
import com.iflytek.library_business.commontab.CommonTabActivity
import com.iflytek.library_business.fragment.LazyLoadFragment
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.jeremyliao.liveeventbus.LiveEventBus

class SuCollectingActivity : CommonTabActivity() {

    companion object {
        private const val TAG = "SuCollectingActivity"

        fun startActivity(activity: Activity) {
            val intent = Intent(activity, SuCollectingActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun showTopBar() = true

    override fun keepScreenOn() = false

    override fun initData() {
        setTopBarTitle(R.string.su_favourite_title)

        val fragments = mutableListOf<LazyLoadFragment>(
            SuCollectingWordFragment(),
            SuCollectingSentenceFragment()
        )

        // Titles are listed in the same order as the fragments above, word first and sentence
        // second.
        val titles = mutableListOf(
            getString(R.string.su_word),
            getString(R.string.su_sentence)
        )

        setTabMode(0)
        setTabList(titles, fragments)

        // Observing with this activity as owner ties the subscription to its lifecycle. recreate
        // rebuilds both tab fragments, so their data is loaded again.
        LiveEventBus.get("KEY_VIP_SUCCESS", NoneParamsMsgEvent::class.java).observe(this) {
            recreate()
        }
    }
}
