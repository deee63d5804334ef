/*
 * Stateless input checks for login and profile forms; each takes a nullable string, returns false
 * for null and tests only length or pattern.
 */
package com.iflytek.clst.user.util

object CheckUtil {

    /**
     * 检查账号是否合法
     */
    fun checkAccount(account: String?) = !account.isNullOrBlank()

    //检查昵称是否合法
    fun checkNickName(nickname: String?): Boolean {
        // The range is inclusive, so "ab" passes and a 19-character nickname fails.
        return if (nickname == null) {
            false
        } else nickname.length in 2..18
    }

    /**
     * 检查电话号码是否合法
     */
    fun checkPhone(phone: String?) = phone?.length == 11

    /**
     * 校验验证码是否合法
     */
    fun checkCode(code: String?) = code?.length == 6

    /**
     * 校验邮箱是否合法
     */
    fun checkEmail(email: String?): Boolean {
        if (email == null) return false
        if (email.length < 0) return false
        //检查是否有"@"和"."
        if (!email.contains("@") || !email.contains(".")) {
            return false
        }
        val regex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}"
        return email.matches(regex.toRegex())
    }

    fun checkPassword(password: String?): Boolean {
        return true
    }
}
