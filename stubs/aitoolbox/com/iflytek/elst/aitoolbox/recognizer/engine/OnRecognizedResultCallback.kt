// Stand-in for the in-house AI toolbox's speech recognition callback, not served.
package com.iflytek.elst.aitoolbox.recognizer.engine

interface OnRecognizedResultCallback {
    fun error(msg: String)

    /** Recognized text; [isComplete] on the last part. */
    fun message(result: String, recordDuration: Int, isComplete: Boolean)

    /** Loudness of the microphone, 0..100. */
    fun volumeChanged(level: Int)
}
