/*
 * Maps a string to one of two page kinds, login or register.
 */
package com.iflytek.clst.user.login

//两个页面的种类
sealed class PageTypes (val type:String) {
    object Login : PageTypes("login")
    object Register : PageTypes("register")
    companion object {
        /**
         * Null or any unrecognised string, such as "signup", yields Login.
         */
        fun from(type: String?): PageTypes {
            return when (type) {
                Login.type -> Login
                Register.type -> Register
                else -> Login
            }
        }
    }
}
