// Stand-in for the GT3 captcha SDK's callbacks (com.geetest.sdk.GT3Listener); see GT3ConfigBean.
package com.geetest.sdk

abstract class GT3Listener {
    /** The first-step answer was taken (as JSON). */
    abstract fun onSuccess(result: String)

    /** The challenge is shown; the argument tells how long it took (JSON). */
    abstract fun onDialogReady(duration: String)

    /** The user solved the challenge: JSON with geetest_challenge, geetest_validate and geetest_seccode. */
    abstract fun onDialogResult(result: String)

    /** The user pressed the challenge's button. */
    abstract fun onButtonClick()

    /** The user closed the challenge without solving it. */
    abstract fun onClosed(num: Int)

    /** The challenge could not run. */
    abstract fun onFailed(errorBean: GT3ErrorBean)

    /** What happened in this challenge (JSON), for statistics. */
    abstract fun onStatistics(result: String)

    /** The result code of the challenge (1 solved, 0 not). */
    abstract fun onReceiveCaptchaCode(code: Int)
}
