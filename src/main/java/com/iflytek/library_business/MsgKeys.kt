/*
 * Collects the string keys for main-page refresh and VIP status messages.
 */
package com.iflytek.library_business

object MsgKeys {
    /*
    主页开屏后刷新
     */
    const val ON_MAIN_REFRESH = "ON_MAIN_REFRESH"
    const val KEY_VIP_STATUS = "KEY_VIP_STATUS"
    /**
     * 说明：vip开通成功后，发送消息
     */
    const val KEY_VIP_SUCCESS = "KEY_VIP_SUCCESS"
}
