package com.iflytek.clst.question

/** Progress of a spoken answer; states compare by [state]. */
enum class StateOfEvaluate(val state: Int) {
    None(0),
    Recording(1),
    Evaluating(2),
    Answered(3),
    Done(4)
}
