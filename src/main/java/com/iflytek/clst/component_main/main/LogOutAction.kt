/*
 * Wraps the activity's log-out routine as a no-argument callable action.
 */
package com.iflytek.clst.component_main.main

internal class LogOutAction (private val activity: MainActivity) : () -> Unit{
    override fun invoke() {
        activity.logOut()
    }
}
