/*
 * Starts photo selection through the activity's photo fetcher as an action.
 */
package com.iflytek.clst.component_main.main

internal class PhotoSelectAction (private val activity: MainActivity) : () -> Unit{
    override fun invoke() {
        activity.photoFetcher.fetchBySelect()
    }
}
