package com.iflytek.clst.component_skillup.skillup.literacy

import android.os.Parcelable
import com.iflytek.library_business.constants.WordSentenceJsonItem
import com.iflytek.library_business.entity.ResourceStatusTypes
import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/** The character (literacy) classes (v1/cnword/resource-list): one entry a class. */
data class LiteracyApiResponse(
    val items: List<LiteracyListItem>?
)

/** One class of characters and its resources. */
data class LiteracyListItem(
    val class_name: String,
    val resources: List<LiteracyResource>
)

/**
 * A group of characters: its read-aloud exercise and its timed challenge, each a resource package;
 * [needDownload] is set by the list once it has looked at what is on the device.
 */
@Parcelize
data class LiteracyResource(
    val pinyin_name: String,
    val is_completed: Int,
    val complete_rate: Int,
    val percent_score: Int,
    val resource_status: Int,
    val exercise_resource: ChallengeResource,
    val challenge_resource: ChallengeResource
) : Parcelable {
    @IgnoredOnParcel
    var needDownload: Boolean = true

    fun getResourceStatusTypes(): ResourceStatusTypes = ResourceStatusTypes.from(resource_status)
}

/** A character of the preview grid: its text with pinyin, its picture and its audio. */
data class LiteracyPreviewData(
    val text: CommonPinyinContentEntity,
    val pic: String,
    val audioPath: String
)

/** The literacy exercise's `<code>.json`: characters read aloud. */
data class LiteracyPracticeFileJsonEntity(
    val multi_audio: Int? = 0,
    val items: MutableList<WordSentenceJsonItem> = mutableListOf()
)

/** The literacy challenge's `<code>.json`: timed character choices. */
data class LiteracyChallengeFileJsonEntity(
    val items: MutableList<LiteracyChallengeJsonItem> = mutableListOf()
)

data class LiteracyChallengeJsonItem(
    val question_id: Int = 0,
    val question_type: String = "",
    val question_description: String = "",
    val content: String = "",
    val second_limit: Int = 0,
    val audio_file: String = "",
    val image_file: String = "",
    val answers: MutableList<com.iflytek.library_business.card.AnswerBean> = mutableListOf()
)
