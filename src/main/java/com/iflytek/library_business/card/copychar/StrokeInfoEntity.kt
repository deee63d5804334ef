package com.iflytek.library_business.card.copychar

/**
 * What the stroke page (h5/stroke/index-quiz.html) reports through ELSTNative.complete when a
 * character is written: its strokes and the strokes written wrong on the way, as the page's JSON
 * gives them.
 */
class StrokeInfoEntity(
    var totalStrokes: String = "",
    var totalMistakes: String = ""
)
