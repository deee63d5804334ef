/*
 * Shows the testing preparation screen from the layout `AcPrepareTestingBinding` inflates. `setup`
 * is empty, so this class only inflates that layout.
 */
package com.iflytek.clst.component_aicourse

import android.view.LayoutInflater
import com.iflytek.clst.component_aicourse.databinding.AcPrepareTestingBinding
import com.iflytek.ksf.view.KsfActivity

/**
 * 测评准备页面
 * */
class TestingPrepareActivity : KsfActivity<AcPrepareTestingBinding>() {

    override fun setup() {
    }

    override fun onCreateViewBinding(inflater: LayoutInflater): AcPrepareTestingBinding {
        return AcPrepareTestingBinding.inflate(inflater)
    }
}
