// Stand-in for the GT3 captcha SDK's error report (com.geetest.sdk.GT3ErrorBean); see GT3ConfigBean.
package com.geetest.sdk

class GT3ErrorBean(
    /** The error's code. */
    val errorCode: String,
    /** What went wrong. */
    val errorDesc: String,
    /** The challenge the error happened in. */
    val challenge: String = "",
) {
    override fun toString(): String = "GT3ErrorBean{errorCode='$errorCode', errorDesc='$errorDesc', challenge='$challenge'}"
}
