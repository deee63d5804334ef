// Stand-in for the GT3 captcha SDK's settings (com.geetest.sdk.GT3ConfigBean). The served SDK asks
// the captcha vendor's own servers and runs the challenge in a JavaScript WebView; neither can be
// reached here, so this stand-in (with GT3GeetestUtils) runs the challenge itself.
package com.geetest.sdk

import org.json.JSONObject

class GT3ConfigBean {
    /** How the challenge shows (1: a dialog over the screen). */
    var pattern: Int = 1

    /** Whether a tap outside the challenge closes it. */
    var isCanceledOnTouchOutside: Boolean = true

    /** The challenge's language, e.g. "EN" or "ZH". */
    var lang: String = "EN"

    /** Milliseconds the challenge may take to load. */
    var timeout: Int = 10000

    /** Milliseconds the challenge's page may take to load. */
    var webviewTimeout: Int = 10000

    /** Told of every step of the challenge. */
    var listener: GT3Listener? = null

    /** The app server's first-step answer: success (1 when the captcha may run), challenge and gt. */
    var api1Json: JSONObject? = null
}
