package com.iflytek.clst.component_main.api

/**
 * The ops server's own reply (not wrapped in BaseResponse): code 200 means data holds the server
 * state and the newest build.
 * opt_status: 0 server closed, 1 suspended, 2 ok; must_upgrade: 1 auto, 2 forced.
 */
data class LoginOPTServerApiEntity(
    val code: Int,
    val message: String?,
    val data: Data
) {
    data class Data(
        val opt_status: Int,
        val opt_content: String,
        val must_upgrade: Int,
        val build: Int,
        val version_desc: String,
        val download_url: String
    )
}
