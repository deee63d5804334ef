// Stand-in for the in-house AI toolbox's speech synthesis callback, not served.
package com.iflytek.elst.aitoolbox.synthesizer.engine

import com.iflytek.elst.aitoolbox.evaluator.engine.exception.EvaluatorErrorWrapper

interface OnSynthesizerCallback {
    fun closed()

    fun error(error: EvaluatorErrorWrapper)

    /** The speech was written to [soundPath]. */
    fun finished(soundPath: String)
}
