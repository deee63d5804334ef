/*
 * Holds one exam paper record, with Gson accepting either resourceStatus or resource_status as the
 * JSON key. Its two derived properties are recomputed on every read: resourceStatusTypes converts
 * the raw int through ResourceStatusTypes.from, and nameInLang parses nameTrans as a LangObj.
 */
package com.iflytek.clst.hsk.exam.entity

import com.google.gson.annotations.SerializedName
import com.iflytek.ksf.component.JsonKt
import com.iflytek.library_business.LangObj
import com.iflytek.library_business.entity.ResourceStatusTypes

data class PaperEntity(
    val paperId: Long,
    val levelId: Long?,
    val name: String?,
    /**
     * 以下为个多语言
     * {
     *   "code": "zh",
     *   "text": "新华社"
     * }
     */
    val nameTrans: String?,
    val scoreFull: Float?,
    val seq: Int?,
    val iconUrl: String?,
    val levelName: String,

    /**
     * 用户试卷总分，考试前为null
     */
    val scoreTotal: Float?,
    val emulateScoreTotal: Float?,
    val resourceUrl: String?,

    /**
     * 版本号
     */
    val version: Int = 0,
    /**
     * 总时长
     */
    val timeFull: Int = 0,
    /**
     * 试卷正式考试状态，大于0表示已经有考试可结束
     */
    val paperStatus: Int?,

    /**
     * 试卷考试状态，大于等于200表示完成，小于表示可继续
     */
    val emulatePaperStatus: Int?,
    /**
     * 资源状态
     */
    @SerializedName(
        value = "resourceStatus",
        alternate = ["resource_status"]
    )
    val resourceStatus: Int
) {
    val resourceStatusTypes: ResourceStatusTypes
        get() = ResourceStatusTypes.from(resourceStatus)


    val nameInLang: String
        get() {
            // Falls back to an empty string whenever toObj or text() gives null, and the JSON is
            // parsed again on each access.
            return JsonKt.toObj(nameTrans, LangObj::class.java)?.text() ?: ""
        }
}
