/*
 * Posts the chosen textbook through the view model's repository and emits the result into a
 * LiveData builder scope.
 */
package com.iflytek.clst.component_ko.main

import androidx.lifecycle.LiveDataScope
import com.iflytek.library_business.net.KResult

suspend fun KoViewModel.emitSelectBookResult(
    scope: LiveDataScope<KResult<String>>,
    textbookId: Int,
) {
    scope.emit(repository.postSelectBook(textbookId))
}
