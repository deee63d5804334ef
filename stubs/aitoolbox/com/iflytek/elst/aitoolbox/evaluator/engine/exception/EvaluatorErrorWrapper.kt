// Stand-in for the in-house AI toolbox's engine error (EvaluatorErrorWrapper), not served: what went
// wrong in a speech engine call.
package com.iflytek.elst.aitoolbox.evaluator.engine.exception

class EvaluatorErrorWrapper(val code: Int, val message: String) {
    override fun toString(): String = "$code: $message"
}
