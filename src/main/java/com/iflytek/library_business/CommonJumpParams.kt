package com.iflytek.library_business

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a practice / challenge page is opened with: the resource, the practice run ([guid], null for
 * a new run), the homework it belongs to (0 for none), the page title and page options.
 */
@Parcelize
data class CommonJumpParams(
    var resourceId: Int,
    var resourceCode: String,
    var topicId: Int = 0,
    var guid: String? = null,
    var homeworkId: Int = 0,
    var title: String = "",
    /** Whether the result page offers the dynamic feedback page. */
    var supportFeedback: Boolean = false,
    /** Title state to show when [customRightTitle] is set. */
    var showTitle: Boolean = false,
    /** The top bar's right title follows [showTitle] instead of the completion state. */
    var customRightTitle: Boolean = false,
    /** Whether a finished run opens its result page. */
    var isShowResult: Boolean = true,
) : Parcelable
