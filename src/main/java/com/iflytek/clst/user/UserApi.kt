/*
 * Relative endpoint paths for account, verification, payment and student-info requests, read by
 * the annotations in UserApiService. Most are compile-time constants because Retrofit annotation
 * arguments must be constant. URL_VIP_CONFIG is a runtime val built from
 * AppConfigManager.config.s3ResPrefixUrl, so it cannot appear in an annotation.
 */
package com.iflytek.clst.user

import com.iflytek.library_business.AppConfigManager

//检查账号是否注册
const val URL_CHECK_REGISTER = "common/customer/checkRegister"
//邮箱注册
const val URL_REGISTER_EMAIL = "common/customer/registerByEmail"
//手机注册
const val URL_REGISTER_MOBILE = "common/customer/registerByTel"
//获取vip权益配置数据
val URL_VIP_CONFIG = AppConfigManager.config.s3ResPrefixUrl + "mobile-web/config/vip/config.json"
/**
 * Paths for sending a verification code by phone or by email; the matching service methods take
 * the same SendCodeParam body.
 */
const val URL_SEND_CODE_MOBILE = "common/customer/sendTelCode"
const val URL_SEND_CODE_EMAIL = "common/customer/sendEmailCode"
const val URL_GEE_INIT = "common/customer/geetest/init"
/**
 * Oversea register and email bind paths; their service methods post form-encoded fields, not JSON
 * bodies.
 */
const val URL_POST_REGISTER_FOREIGN = "common/customer/oversea/register"
const val URL_BIND_EMAIL = "common/customer/oversea/email/bind"
const val URL_LOGIN = "common/customer/login"
const val URL_BIND_MOBILE = "common/customer/boundTel"
const val PK = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMD9vOY90kc4DiHSR2Vo/PncwVaeC2MdrfbHI8VJ6WFqYx/gtKq+1EeuqCAd0TPJHes9Jg7OS2TkOSYltRoNpjsCAwEAAQ=="
const val URL_RETRIEVE_PSW_MAIL = "common/customer/modifyPasswordByEmail"
const val URL_RETRIEVE_PSW_TEL = "common/customer/modifyPasswordByTel"

const val URL_MODIFY_PWD = "common/customer/modifyPassword"
//更新用户信息
const val URL_UPDATE_INFO = "common/customer/updateCustomer"

/**
 * Token check path; its service call sends no parameters and returns UserInfoEntity.
 */
const val URL_GET_CHECK_TOKEN = "common/customer/checkToken"


/**
 * Each payment step below has a domestic path and an oversea path: combo list, order creation and
 * order status.
 */
const val URL_GET_COMBO_LIST = "v1/pay/domestic/queryComboListByAppCode"
const val URL_GET_COMBO_LIST_OVERSEA = "v1/pay/oversea/getComboList"
const val URL_POST_CREATE_ORDER = "v1/pay/domestic/createOrder"
const val URL_POST_CREATE_ORDER_OVERSEA = "v1/pay/oversea/createOrder"

const val URL_GET_PAY_RESULT = "v1/pay/domestic/queryOrderStatus"
const val URL_GET_PAY_RESULT_OVERSEA = "v1/pay/oversea/queryOrderStatus"
//获取学生个人基本信息
const val URL_GET_USER_INFO = "v1/student/info"
//获取智能导购相关信息
const val URL_GET_WIZARD_INFO = "v1/student/extendInfo"
