/*
 * Runs a Geetest captcha as one suspend call. The listener built in makeGeeBean turns the SDK
 * callbacks into a single resume of the waiting coroutine: the parsed result on success, or null
 * on close or failure. MyGt3Listener logs each callback and tears down the dialog and the SDK
 * object. init sets up the SDK in a fixed order: it passes in the config, starts the custom flow,
 * adds the server challenge, and only then starts verification.
 */
package com.iflytek.clst.user.util

import android.app.Activity
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.iflytek.clst.user.GeeEntity
import com.iflytek.clst.user.GeeResultEntity
import com.iflytek.ksf.component.LanguageKt
import com.iflytek.library_business.utils.JsonParser
import com.iflytek.library_business.utils.LogFactory
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object GeeTester {

    /**
     * success and fail resume the same continuation, and a second resume of it throws
     * IllegalStateException, so each verification may reach only one of them, once.
     */
    private fun makeGeeBean(
        util: GT3GeetestUtils,
        success: (GeeResultEntity) -> Unit,
        fail: () -> Unit
    ): GT3ConfigBean {
        return GT3ConfigBean().apply {
            pattern = 1
            isCanceledOnTouchOutside = false //是否点击图形验证码外部关闭验证码

            lang = LanguageKt.getLanguage().name //验证码语言
            timeout = 10000 //验证码加载超时
            webviewTimeout = 10000 //web请求超时

            listener = object : MyGt3Listener(util) {

                override fun onFailed(errorBean: GT3ErrorBean) {
                    super.onFailed(errorBean)
                    fail()
                    destroy()
                }

                override fun onButtonClick() {
                }

                override fun onClosed(num: Int) {
                    //关闭验证码
                    fail()
                    destroy()
                }

                // A blank result is not parsed and returns early, so nothing is resumed or torn
                // down here.
                override fun onDialogResult(result: String) {
                    //解析验证结果
                    val entity =
                        if (result.isBlank()) null else JsonParser.gson.fromJson(result, GeeResultEntity::class.java)
                    if (entity == null) {
                        return
                    }
                    success(entity)
                    // Once the result is handed over, destroy dismisses the dialog and releases
                    // the SDK object.
                    destroy()
                }
            }
        }
    }

    /**
     * Suspends until the listener reports, then returns the parsed result, or null when the dialog
     * is closed or the SDK reports a failure.
     */
    suspend fun init(activity: Activity, geeEntity: GeeEntity): GeeResultEntity?

            = suspendCoroutine { handle ->
        val geeUtil by lazy { //验证码
            GT3GeetestUtils(activity)
        }
        val geeBean = makeGeeBean(geeUtil, { res ->
            handle.resume(res)
        }, {
            handle.resume(null)
        })
        geeUtil.init(geeBean) //初始化验证码
        geeUtil.startCustomFlow()
        // Wraps the server's success flag, challenge and gt into JSON. It is set as api1Json on
        // the same bean already passed to init, before getGeetest starts verification.
        val api = JSONObject()
        api.put("success", geeEntity.success)
        api.put("challenge", geeEntity.challenge)
        api.put("gt", geeEntity.gt)
        geeBean.api1Json = api //将json数据配置进geetestConfig中
        //开启验证
        geeUtil.getGeetest()
    }


    /**
     * Each callback logs under the "GEE" tag. onClosed, onFailed and destroy all dismiss the
     * dialog and call destory on the SDK object.
     */
    abstract class MyGt3Listener(val util: GT3GeetestUtils) : GT3Listener() {
        /**
         * 验证码关闭的回调
         */
        override fun onClosed(num: Int) {
            LogFactory.i("GEE", "GT3BaseListener-->onClosed-->$num")
            util.dismissGeetestDialog()
            util.destory()
        }

        //验证出错的回调
        override fun onFailed(errorBean: GT3ErrorBean) {
            LogFactory.i("GEE", "GT3BaseListener-->onStatistics-->$errorBean")
            destroy()
        }

        fun destroy() {
            util.dismissGeetestDialog()
            util.destory()
        }

        //点击验证码中的按钮时的回调结果
        override fun onButtonClick() {
            LogFactory.i("GEE", "GT3BaseListener-->onButtonClick--")
        }

        /**
         * 验证码加载完成
         * @param duration 加载时间和版本等信息，为json格式
         */
        override fun onDialogReady(duration: String) {
            LogFactory.i("GEE", "GT3BaseListener-->onDialogReady-->$duration")
        }

        /**
         * 验证完成的回调
         * @param result 数据为json格式
         */
        override fun onDialogResult(result: String) {
            LogFactory.i("GEE", "GT3BaseListener-->onDialogResult-->$result")
        }

        /**
         * 拿到第一个url接口返回的数据
         * @param result
         */
        override fun onSuccess(result: String) {
            LogFactory.i("GEE", " GT3BaseListener --> onSuccess -->$result")
        }

        /**
         * 请依据此统计数据优化验证码页面样式。
         */
        override fun onStatistics(result: String) {
            LogFactory.i("GEE", "GT3BaseListener-->onStatistics-->$result")
        }

        override fun onReceiveCaptchaCode(code: Int) {
            LogFactory.i("GEE", "GT3BaseListener-->onReceiveCaptchaCode-->$code")
        }

    }
}
