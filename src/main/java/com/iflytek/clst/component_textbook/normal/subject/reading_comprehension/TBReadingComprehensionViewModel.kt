/*
 * Builds reading-comprehension screen data by joining a server log response with a local JSON
 * resource file, which is located from the response's resource code. transExercisesResponseToWrap
 * feeds the practice screen through exercisesDataWrap, and transExercisesResponseToResult feeds
 * the result screen through exercisesResultData. Both read and parse the file on the calling
 * thread. Each return path posts exactly one value through postValue, so callers off the main
 * thread are allowed. The practice path shuffles answers in place, while the result path keeps the
 * file's order and attaches each question's logged answer.
 */
package com.iflytek.clst.component_textbook.normal.subject.reading_comprehension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel
import com.iflytek.library_business.card.CommonReadingComprehensionEntity
import com.iflytek.library_business.card.CommonReadingComprehensionEntityWrapper
import com.iflytek.library_business.constants.ReadingComprehensionFileJsonEntity
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import java.io.File
import java.util.Collections

class TBReadingComprehensionViewModel:BusViewModel() {

    /**
     * The private mutable source is exposed only as read-only LiveData.
     */
    private val _exercisesDataWrap = MutableLiveData<ReadingComprehensionStatusData>()
    val exercisesDataWrap: LiveData<ReadingComprehensionStatusData> = _exercisesDataWrap

    /**
     * As built here, only one of success or error is set in each posted value.
     */
    data class ReadingComprehensionStatusData(
        val success: CommonReadingComprehensionEntityWrapper? = null,
        var error: String? = null
    )

    fun transExercisesResponseToWrap(response: BusExerciseLogResponse){
        val bookCatalogInfo = response.info
        /**
         * For resource_code "rc01" the file read is <folder>/rc01.json, where folder comes from
         * TbPathUtils for the same code.
         */
        val folderPath = TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
            "reading_comprehension",
            bookCatalogInfo.resource_code
        )
        val jsonFile = File("${folderPath}/${bookCatalogInfo.resource_code}.json")
        /**
         * A missing file, or one that parses to nothing or can't be parsed, posts an error state
         * and does not throw.
         */
        if(jsonFile.exists()){
            // 解析json文件内容
            val jsonText = jsonFile.readText()
            // runCatching turns malformed JSON into null, and the elvis branch also catches text
            // that Gson maps to null, such as empty text.
            val itemData = runCatching {
                mGson.fromJson<ReadingComprehensionFileJsonEntity?>(
                    jsonText,
                    object:TypeToken<ReadingComprehensionFileJsonEntity?>(){}.type
                )
            }.getOrNull() ?: run {
                // The raw file text is embedded in the error message.
                _exercisesDataWrap.postValue(ReadingComprehensionStatusData(error = "json:${jsonText} \n parse json failed"))
                return
            }
            val readingComprehensionEntityList = mutableListOf<CommonReadingComprehensionEntity>()
            itemData.items.forEach {
                it.questions.forEach {
                    // The answer lists are shuffled in place, so each call gives a new order and
                    // the entity receives the same shuffled list objects.
                    Collections.shuffle(it.answers)
                }
                readingComprehensionEntityList.add(
                    CommonReadingComprehensionEntity(
                        title = it.title,
                        content = "\t\t\t\t${it.screen_text.replace("\n","\n\t\t\t\t")}",
                        questionDescription = it.question_description,
                        questions = it.questions,
                    ).apply {
                        // The item's index from the file becomes the entity id.
                        setId(it.index)
                    }
                )
            }
            _exercisesDataWrap.postValue(
                ReadingComprehensionStatusData(
                    CommonReadingComprehensionEntityWrapper(readingComprehensionEntityList).apply {
                        guid = response.guid.checkGUID()
                        resourceId = bookCatalogInfo.resource_id
                        resourceCode = bookCatalogInfo.resource_code
                        // This is true only when is_completed equals 1; every other value counts
                        // as not practiced.
                        practiced = response.is_completed == 1
                        // current_index counts from 1, as the card's setNewInstance reads it.
                        currentIndex = response.current_index
                    }
                )
            )
        }else{
            _exercisesDataWrap.postValue(
                ReadingComprehensionStatusData(
                    error = "Resource file not exists!"
                )
            )
        }

    }

    /**
     * Result-screen data gets its own stream, separate from the practice stream above.
     */
    private val _exercisesResultData = MutableLiveData<ReadingComprehensionResultStatusData>()
    val exercisesResultData: LiveData<ReadingComprehensionResultStatusData> = _exercisesResultData

    data class ReadingComprehensionResultStatusData(
        var success: CommonResultEntityWrap<CommonReadingComprehensionEntity>? = null,
        var error: String? = null
    )

    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse){
        val bookCatalogInfo = response.info
        val folderPath = TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
            "reading_comprehension",
            bookCatalogInfo.resource_code
        )
        val jsonFile = File("${folderPath}/${bookCatalogInfo.resource_code}.json")
        if(jsonFile.exists()){
            // 解析json文件内容
            val jsonText = jsonFile.readText()
            val itemData = runCatching {
                mGson.fromJson<ReadingComprehensionFileJsonEntity?>(
                    jsonText,
                    object:TypeToken<ReadingComprehensionFileJsonEntity?>(){}.type
                )
            }.getOrNull() ?: run {
                _exercisesResultData.postValue(ReadingComprehensionResultStatusData(error = "json:${jsonText} \n parse json failed"))
                return
            }
            val readingComprehensionEntityList = mutableListOf<CommonResultEntity<CommonReadingComprehensionEntity>>()
            // 不再进行任意排序 保证和做题页面顺序一致
            itemData.items.forEach {
                val questions = it.questions
                val entity = CommonReadingComprehensionEntity(
                    title = it.title,
                    content = "\t\t\t\t${it.screen_text.replace("\n","\n\t\t\t\t")}",
                    questionDescription = it.question_description,
                    questions = it.questions,
                ).apply {
                    setId(it.index)
                }
                // Each question takes the first log item whose question_id equals its index, or
                // null if none match; later duplicates are ignored. The search is linear, so this
                // costs questions times items.
                questions.forEach {question->
                    question.itemInfo = response.items.firstOrNull {
                        it.question_id == question.index
                    }
                }
                readingComprehensionEntityList.add(
                    CommonResultEntity(entity, null)
                )
            }
            _exercisesResultData.postValue(
                ReadingComprehensionResultStatusData(
                    CommonResultEntityWrap(
                        logData = response,
                        entities = readingComprehensionEntityList
                    )
                )
            )
        }else{
            _exercisesResultData.postValue(
                ReadingComprehensionResultStatusData(
                    error = "Resource file not exists!"
                )
            )
        }

    }

}
