/*
 * Paging request for one theme, which defaults to page 1 with a limit of 9999.
 */
package com.iflytek.clst.component_culture.api

data class NormalRecitationListParam(
    var theme: Int, // 背诵类型
    var limit: Int = 9999,
    var page: Int = 1
)
