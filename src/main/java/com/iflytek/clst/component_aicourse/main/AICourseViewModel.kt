/*
 * Loads AI course data for the screens and turns a downloaded grammar-point package into list
 * items and caption paths. Each of the four fetch methods wraps one repository call in a liveData
 * builder. The request runs once the returned LiveData has an active observer, and it emits a
 * single KResult. parseGrammarPointResource reads the package's JSON from disk and flattens every
 * grammar point into title, text and pinyin rows in source order. It then posts either that
 * content or an error status to grammarPointData, using getCaptionPath to build each caption file
 * path.
 */
package com.iflytek.clst.component_aicourse.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.iflytek.clst.component_aicourse.api.AICourseApiEntity
import com.iflytek.clst.component_aicourse.api.AICourseLessonList
import com.iflytek.clst.component_aicourse.api.AICourseRepository
import com.iflytek.clst.component_aicourse.api.AICourseTabList
import com.iflytek.clst.component_aicourse.api.AcGrammarPointDataStatus
import com.iflytek.clst.component_aicourse.api.AcGrammarPointJsonEntity
import com.iflytek.clst.component_aicourse.api.AcLessonDetail
import com.iflytek.clst.component_aicourse.api.AcVideoGrammarPinyinItem
import com.iflytek.clst.component_aicourse.api.AcVideoGrammarTextItem
import com.iflytek.clst.component_aicourse.api.AcVideoGrammarTitleItem
import com.iflytek.clst.component_aicourse.api.CommonVideoPartDataWrapper
import com.iflytek.clst.component_aicourse.utils.AcPathUtils
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.getMultiLanguageFieldStrNonPrefix
import com.iflytek.library_business.utils.notNullOrBlank
import com.iflytek.library_business.utils.parseJson
import com.iflytek.library_business.widget.exoplayer.VideoParams
import java.io.File

class AICourseViewModel : ViewModel() {
    private val repository: AICourseRepository = AICourseRepository.getInstance()

    /**
     * parentId falls back to 2 when the caller passes nothing. Every call builds a new liveData
     * block, so calling again sends the request again instead of reusing an earlier result.
     */
    fun fetchTabListData(parentId: Int = 2): LiveData<KResult<AICourseTabList>> =
        liveData {
            emit(repository.fetchTabListData(parentId))
        }

    /**
     * 拉当前栏目的课程列表
     */
    fun fetchCurrentTabCourseListData(directoryId: Int): LiveData<KResult<AICourseApiEntity>> =
        liveData {
            emit(repository.fetchCurrentTabCourseList(directoryId))
        }

    fun fetchCourseLessonListData(courseId: Int): LiveData<KResult<AICourseLessonList>> =
        liveData {
            emit(repository.fetchCourseLessonListData(courseId))
        }


    fun fetchLessonDetailData(lessonId: Int): LiveData<KResult<AcLessonDetail>> =
        liveData {
            emit(repository.fetchLessonDetailData(lessonId))
        }

    private val _grammarPointData =
        MutableLiveData<AcGrammarPointDataStatus>()
    /**
     * Returns the same instance as _grammarPointData, so values posted by
     * parseGrammarPointResource reach whoever observes this property.
     */
    val grammarPointData: MutableLiveData<AcGrammarPointDataStatus>
        get() = _grammarPointData

    /**
     * Reads and parses the file on the calling thread and publishes with postValue, which allows a
     * background caller. Observers receive the status later on the main thread.
     */
    fun parseGrammarPointResource(resourceCode: String) {
        val resourceRootPath = AcPathUtils.getAcGrammarPointResourcePackagePath(resourceCode)
        // The JSON sits at the package root and is named after the code; for example, code "g01"
        // gives "<root>/g01.json".
        val jsonFile = File("${resourceRootPath}/${resourceCode}.json")
        if (jsonFile.exists()) {
            val jsonStr = jsonFile.readText()
            val jsonEntity = jsonStr.parseJson(AcGrammarPointJsonEntity::class.java)
            val grammarPointList = mutableListOf<MultiItemEntity>()
            // A null grammar_points list still posts a success status, with an empty item list and
            // the captions.
            jsonEntity.grammar.grammar_points?.forEach {
                // Each text is picked with the en field as the fallback argument, and a row is
                // added only inside the notNullOrBlank block. Rows therefore follow the order
                // name, interpretation, structure, then example sentences.
                it.grammar_point_name.getMultiLanguageFieldStrNonPrefix(it.grammar_point_name.en, false)
                    .notNullOrBlank { str ->
                        grammarPointList.add(AcVideoGrammarTitleItem(str))
                    }
                it.interpretation.getMultiLanguageFieldStrNonPrefix(it.interpretation.en, false).notNullOrBlank {
                    grammarPointList.add(AcVideoGrammarTextItem(it))
                }
                it.structural.getMultiLanguageFieldStrNonPrefix(it.structural.en, false).notNullOrBlank {
                    grammarPointList.add(AcVideoGrammarTextItem(it))
                }
                // Sentences with zh_type "html" become pinyin rows and "text" ones become plain
                // text rows. Any other zh_type adds nothing.
                it.structural_example_sentence?.forEach { sentence ->
                    when (sentence.zh_type) {
                        "html" -> {
                            sentence.getMultiLanguageFieldStrNonPrefix(sentence.en, false).notNullOrBlank {
                                grammarPointList.add(AcVideoGrammarPinyinItem(it))
                            }
                        }
                        "text" -> {
                            sentence.getMultiLanguageFieldStrNonPrefix(sentence.en, false).notNullOrBlank {
                                grammarPointList.add(AcVideoGrammarTextItem(it))
                            }
                        }
                    }
                }
            }
            // A null pinyin caption name is turned into "", which getCaptionPath maps to an empty
            // URI meaning that caption is absent. The other language names are passed through as
            // they are.
            _grammarPointData.postValue(
                AcGrammarPointDataStatus(
                    CommonVideoPartDataWrapper(
                        grammarPointList, VideoParams.Captions(
                            pinyinCaptionUri = getCaptionPath(
                                resourceRootPath,
                                jsonEntity.captions.pinyin ?: ""
                            ),
                            enCaptionUri = getCaptionPath(
                                resourceRootPath,
                                jsonEntity.captions.en
                            ),
                            jaCaptionUri = getCaptionPath(
                                resourceRootPath,
                                jsonEntity.captions.ja
                            ),
                            koCaptionUri = getCaptionPath(
                                resourceRootPath,
                                jsonEntity.captions.ko
                            ),
                            zhCaptionUri = getCaptionPath(
                                resourceRootPath,
                                jsonEntity.captions.zh
                            )
                        )
                    )
                )
            )
        } else {
            // When the JSON is missing, the status carries only errorMsg and no content or
            // captions.
            _grammarPointData.postValue(
                AcGrammarPointDataStatus(
                    errorMsg = "Resource file not exists!"
                )
            )
        }

    }

    /**
     * Joins the root and the file name; for example, "root" with "zh.srt" gives "root/zh.srt". A
     * blank name such as "  " gives "" rather than a path that points at the directory itself.
     */
    private fun getCaptionPath(rootPath: String, fileName: String): String {
        return if (fileName.isNotBlank()) {
            "${rootPath}/${fileName}"
        } else {
            ""
        }
    }
}
