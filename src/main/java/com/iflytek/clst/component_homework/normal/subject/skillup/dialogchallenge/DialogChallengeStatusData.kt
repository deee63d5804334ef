package com.iflytek.clst.component_homework.normal.subject.skillup.dialogchallenge

import com.iflytek.library_business.card.CommonDialogChallengeCardWrapper

/**
 * @Description: 试题的加载状态
 */
data class DialogChallengeStatusData(
    var success: CommonDialogChallengeCardWrapper? = null,
    var error: String? = null
)
