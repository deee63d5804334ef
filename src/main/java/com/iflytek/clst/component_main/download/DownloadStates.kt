/*
 * Marks download phases; only Started reports downloading as true, the other three false.
 */
package com.iflytek.clst.component_main.download

sealed class DownloadStates(val downloading: Boolean) {

    object Waiting : DownloadStates(false)

    object Started : DownloadStates(true)

    object Failed : DownloadStates(false)

    object Succeed : DownloadStates(false)
}
