/*
 * Exposes the repository's current-textbook request as a suspending KoViewModel call that returns
 * its KResult unchanged.
 */
package com.iflytek.clst.component_ko.main

import com.iflytek.clst.component_ko.entity.TextbookCurrentTextbookApiEntity
import com.iflytek.library_business.net.KResult

suspend fun KoViewModel.fetchTextbookInfoResult(): KResult<TextbookCurrentTextbookApiEntity> =
    repository.fetchCurrentTextbookInfo()
