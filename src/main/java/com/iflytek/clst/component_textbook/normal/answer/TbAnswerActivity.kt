/*
 * Hosts one answering fragment chosen from the KEY_PARAM parcel. The self-set open type code gets
 * the open-type layer. Any other code, or a missing parcel, gets the general answer layer, and
 * both receive the full argument bundle.
 */
package com.iflytek.clst.component_textbook.normal.answer

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.iflytek.clst.question.QuestionParams
import com.iflytek.clst.question.QuestionSymbol
import com.iflytek.ksf.view.KsfFragmentBoxActivity

class TbAnswerActivity : KsfFragmentBoxActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateFragment(arguments: Bundle): Fragment {
        val params = arguments.getParcelable<QuestionParams>("KEY_PARAM")
        return if (params?.questionTypeCode == QuestionSymbol.Symbol_1001_selfSetOpen.code) {
            OpenTypeHomeworkLogicLayer.newInstance(arguments)
        } else {
            TbAnswerLogicLayer.newInstance(arguments)
        }
    }

}
