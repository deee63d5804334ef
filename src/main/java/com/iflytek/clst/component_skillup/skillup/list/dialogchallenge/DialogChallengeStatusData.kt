/*
 * Carries a card wrapper on success or an error string; both default to null.
 */
package com.iflytek.clst.component_skillup.skillup.list.dialogchallenge

import com.iflytek.library_business.card.CommonDialogChallengeCardWrapper

data class DialogChallengeStatusData(
    val success: CommonDialogChallengeCardWrapper? = null,
    var error: String? = null
)
