package com.iflytek.clst.question.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.iflytek.ksf.view.KsfFragmentBoxActivity

/** "/question_a/answer": answers a paper (level test, mock exam) or a recommended practice. */
class QuestionAnswerActivity : KsfFragmentBoxActivity() {
    override fun onCreateFragment(arguments: Bundle): Fragment = PaperLogicLayer.newInstance(arguments)
}
