/*
 * Bridges a resource download to a coroutine by turning the downloaded question package into
 * question entities. The caller creates it with an extraction root, a resource code and a
 * continuation, then passes it as a download status callback. Only the final allProcessDown step
 * does any work: it reads the package JSON, builds one QuestionEntity per item and resumes the
 * continuation. Every other status callback is empty, so progress, errors and unzip events do not
 * touch the continuation.
 */
package com.iflytek.clst.component_ko.main

import com.iflytek.clst.question.BodyResource
import com.iflytek.clst.question.EvaluateResource
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.QuestionParser
import com.iflytek.clst.question.ResourceTypes
import com.iflytek.library_business.download.ResourceStatusCheckUtils
import com.liulishuo.okdownload.DownloadContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.json.JSONObject
import java.io.File
import java.nio.charset.Charset

/**
 * 挂起下载回调
 */
class SuspendDownloadResCallback(
    private val extractPath: String,
    private val resource_code: String,
    private val continuation: Continuation<List<QuestionEntity>>,
) : ResourceStatusCheckUtils.OnDownloadStatusCallback {

    /**
     * These status hooks are deliberately empty; only allProcessDown produces a result.
     */
    override fun downloadStart(context: DownloadContext) {}
    override fun downloadProgress(currentProgress: Int) {}
    override fun downloadFinished() {}
    override fun downloadError() {}
    override fun downloadCancel() {}
    override fun unZipping() {}
    override fun unZipError() {}
    override fun unZipCompleted() {}
    override fun allProcessDown() {
        // Both folders resolve to the same place, extractPath/resource_code. For example,
        // "/data/res" with "A1" gives "/data/res/A1", so the data file is "/data/res/A1/A1.json".
        val extractDir = File(extractPath, resource_code)
        val dataDir = File(extractPath, resource_code)
        // Expects <resource_code>.json inside that folder. A missing file or bad JSON resumes
        // the continuation with the exception.
        val file = File(dataDir, "$resource_code.json")
        // Only the file read and the top-level "items" lookup are guarded here, so this catch is
        // the one exceptional path that resumes the continuation.
        val jsonItems = try {
            JSONObject(file.readText(Charset.defaultCharset())).getJSONArray("items")
        } catch (e: Exception) {
            continuation.resumeWithException(e)
            return
        }
        val questionEntities = mutableListOf<QuestionEntity>()
        // Items are converted in array order, so the result list follows the JSON order, while
        // serialNumber comes from each item's own index field.
        for (j in 0 until jsonItems.length()) {
            val item = jsonItems.getJSONObject(j)

            // optInt and optString do not throw when a key is missing, so an incomplete item still
            // yields a question with default field values.
            val index = item.optInt("index") // 题目索引
            val evaluateText = item.optString("evaluate_text") // 评测文本
            val category = item.optString("category") // 评测类型
            val screenCnText = item.optString("screen_cn_text") // 屏显文本
            val audioFile = item.optString("audio_file") // 音频文件路径
            // The audio file is resolved against the extracted folder rather than stored as it
            // appears in the JSON.
            val audioPath = QuestionParser.parsePath(extractDir, audioFile)
            val recordMaxTime = item.optInt("record_max_time") // 最大录音时间

            // 构造本地题目数据
            //构造原文
            val bodyList = listOf(
                BodyResource(
                    resourceType = ResourceTypes.Phonetic.type,
                    resourceBody = screenCnText
                )
            )
            //构造答案资源数据
            val evaluateRes = EvaluateResource(
                //评测类型
                type = category,
                //最大录音时间
                recordMaxTime = recordMaxTime,
                //评测文本
                evaluateText = evaluateText,
                //答题文件
                audio = audioPath
            )
            //构造题目
            val questionEntity = QuestionEntity(
                //序号
                serialNumber = index,
                //题目显示的原文
                bodyRes = bodyList,
                //用户答案
                userAnswer = evaluateRes,
            )
            questionEntities.add(questionEntity)
        }
        // The continuation resumes once, after every item is built; an empty items array resumes
        // it with an empty list.
        continuation.resume(questionEntities)
    }
}
