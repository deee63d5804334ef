/*
 * Wraps the activity's cache clearing as a no-argument callable action.
 */
package com.iflytek.clst.component_main.main

internal class ClearCacheAction (private val activity: MainActivity) : () -> Unit{
    override fun invoke() {
        activity.clearAllCache()
    }
}
