package com.iflytek.library_business.extensions

import com.iflytek.library_business.utils.UserUtil

/** Whether a user is signed in. */
fun isLogin(): Boolean = UserUtil.isLogin()

/** Runs [block] when a user is signed in; otherwise opens the sign-in page instead. */
fun withLogin(block: () -> Unit) {
    if (UserUtil.checkLoginOrOpenLoginPage()) {
        block()
    }
}
