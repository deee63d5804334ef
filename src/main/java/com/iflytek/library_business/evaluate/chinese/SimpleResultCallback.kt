package com.iflytek.library_business.evaluate.chinese

/** Events of one evaluation (see SWEvaluateManager.start), all on the main thread. */
interface SimpleResultCallback {
    /** The recorder runs: the user may speak. */
    fun connected() {}

    /** Input level of the microphone, 0..100 (dB above the noise floor). */
    fun volumeChanged(level: Int) {}

    /** The recording is saved: [recordDuration] seconds in [filePath]. */
    fun recordAddition(recordDuration: Int, filePath: String) {}

    fun success(result: ChineseEvaluateResultEntity) {}

    fun error(error: String) {}

    /** Cancelled before a result arrived. */
    fun cancel() {}

    /** The session ended (after success, error or cancel). */
    fun closed() {}
}
