/*
 * Turns one resource id into several LiveData streams for textbook speaking practice.
 * setResourceParams stores the resource code and then posts the id. Each observed switchMap below
 * then fetches the practice log for that id from the repository. It reads a local JSON resource
 * file in a directory built from the stored code and pairs the two into card wrappers for
 * sentence, passage and word practice, or loads grammar question data. The code must be stored
 * before the id is posted, because every block reads mResourceCode only when it runs. Each
 * practice stream emits either a success wrapper or an error message.
 */
package com.iflytek.clst.component_textbook.normal.subject

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.iflytek.clst.component_textbook.normal.api.ChooseTextWithGrammarJsonEntity
import com.iflytek.clst.component_textbook.normal.utils.TbPathUtils
import com.iflytek.clst.question.QuestionResourceHelper
import com.iflytek.clst.question.QuestionSymbol
import com.iflytek.library_business.card.CommonPinyinPassageCardEntity
import com.iflytek.library_business.card.CommonPinyinPassageCardEntityWrapper
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntity
import com.iflytek.library_business.card.CommonPinyinSpeakingCardEntityWrapper
import com.iflytek.library_business.constants.PassageFileJsonEntity
import com.iflytek.library_business.constants.WordSentenceFileJsonEntity
import com.iflytek.library_business.constants.WordTZGFileJsonEntity
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.net.KResult
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.utils.getMultiLanguageFieldStr
import com.iflytek.library_business.utils.iOLiveData
import com.iflytek.library_business.utils.parseJson
import java.io.File

/**
 * Holds the shared trigger and resource code for all four streams; the repository only supplies
 * the practice log, while resource content comes from files on disk.
 */
class SubjectViewModel(private val repository: SubjectRepository) : ViewModel() {

    /**
     * Single trigger for every stream: each new value re-runs the switchMap block of whichever
     * streams are being observed.
     */
    private val inputResourceId = MutableLiveData<Int>()
    /**
     * Read lazily inside the switchMap blocks, so it must already hold the code that belongs to
     * the id being posted; it starts as an empty string until setResourceParams runs.
     */
    private var mResourceCode: String = ""
    private var mGuid: String = ""

    /**
     * 右标题状态
     */
    val rightTitleStatus: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * Sentence practice: merges the server log with the local sentence resource list, position by
     * position, into one speaking card per sentence.
     */
    val sentencePracticeLog = inputResourceId.switchMap {
        iOLiveData {
            val result = repository.fetchPracticeLog(it)
            if (result is KResult.Success) {
                // Directory for the "sentence" module and this resource code; the JSON file and
                // every audio path below are resolved relative to it.
                val unPinmuPath = TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
                    "sentence",
                    mResourceCode
                )

                // The resource JSON is named after the resource code inside that directory, so
                // code "abc" reads "<dir>/abc.json".
                val resJsonFile = File("$unPinmuPath/$mResourceCode.json")
                
                if (resJsonFile.exists()) {
                    val content = resJsonFile.readText()
                    val resData: WordSentenceFileJsonEntity? = content.parseJson(WordSentenceFileJsonEntity::class.java)

                    // 1. 解析原始资源列表
                    if (resData == null || resData.items.isEmpty() || resData.items.size != result.data.items.size) {
                        // Cards are built by pairing items by index, so a null parse, an empty
                        // list or a count mismatch (for example 5 resource items against 4 log
                        // items) emits an error instead of pairing wrong items.
                        emit(
                            SentencePracticeStatusData(
                                error = "Resource list index is not equals to log data!"
                            )
                        )
                    } else {

                        val dataList = ArrayList<CommonPinyinSpeakingCardEntity>()

                        // Log item i is paired with resource item i, so both lists must be in the
                        // same order for scores to land on the right sentence.
                        result.data.items.forEachIndexed { index, data ->
                            val res = resData.items[index]
                            val entity = CommonPinyinSpeakingCardEntity(
                                originXmlContent = res.screen_cn_text,
                                originContent = PinyinTextHelper.convert(res.screen_cn_text),
                                translation = getMultiLanguageFieldStr(res, "translation",
                                    res.translation_en ?: ""),
                                partOfSpeech = getMultiLanguageFieldStr(res, "part_of_speech",
                                    res.part_of_speech_en ?: ""),
                                category = res.category,
                                limitTime = res.record_max_time,
                                isPracticed = data.practiced == 1,
                                isCollected = data.is_collected == 1,
                            )
                            // When the server returned evaluated HTML, the card shows that
                            // converted markup; otherwise it falls back to the plain converted
                            // sentence text.
                            if (data.evaluate_html.isNotEmpty()) {
                                entity.displayContent = PinyinTextHelper.convert(data.evaluate_html)
                            } else {
                                entity.displayContent = entity.originContent
                            }
                            entity.originalEvaluatingText = res.evaluate_text
                            entity.practiceCount = data.learn_count
                            entity.id = res.index
                            // audio_file1 is stored as a name relative to the resource directory
                            // and is joined to it here.
                            entity.contentAudioPath = "$unPinmuPath/${res.audio_file1}"
                            val wordOther = res.audio_file2
                            // The second audio file is optional; null or empty gives an empty
                            // string rather than a path pointing at the bare directory.
                            entity.contentAudioPathOther =
                                if (wordOther.isNullOrEmpty()) "" else "$unPinmuPath/$wordOther"
                            entity.recordAudioPath = data.record_file
                            entity.accuracyScore = data.accuracy_score
                            entity.fluencyScore = data.fluency_score
                            entity.integrityScore = data.integrity_score
                            entity.totalScore = data.total_score
                            entity.bestScore = data.best_score
                            entity.onlyPinyin = res.only_pinyin == true
                            dataList.add(entity)
                        }

                        // The server flags completion as an integer; only 1 counts as completed.
                        val isCompleted = result.data.is_completed == 1
                        val resWrapper = CommonPinyinSpeakingCardEntityWrapper(
                            supportFemaleSound = (resData.multi_audio ?: 0) == 1,
                            entity = dataList
                        ).apply {
                            // Inside apply, it still refers to the switchMap's resource id, which
                            // is why resourceId can be set from it here.
                            guid = result.data.guid.checkGUID()
                            resourceId = it
                            resourceCode = mResourceCode
                            isPracticed = isCompleted
                            // The server index is shifted down by one to a list position, so a
                            // current_index of 3 selects the entity at position 2, and a value of
                            // 0 yields -1.
                            currentIndex = result.data.current_index - 1
                        }

                        emit(
                            SentencePracticeStatusData(
                                success = resWrapper
                            )
                        )
                    }
                } else {
                    // With no local resource file there is nothing to pair the log against, so the
                    // observer only gets an error.
                    emit(
                        SentencePracticeStatusData(
                            error = "Resource file not exists!"
                        )
                    )
                }
            } else if (result is KResult.Error) {
                // Only Success and Error are handled; any other result type ends the block without
                // emitting anything.
                emit(
                    SentencePracticeStatusData(
                        error = result.errorMsg
                    )
                )
            }
        }
    }

    /**
     * Passage practice follows the same log-plus-file flow under the "passage" module, but builds
     * a single card from the first item of each list.
     */
    val passagePracticeLog = inputResourceId.switchMap {
        iOLiveData {
            val result = repository.fetchPracticeLog(it)
            if (result is KResult.Success) {
                val unPinmuPath = TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
                    "passage",
                    mResourceCode
                )

                val resJsonFile = File("$unPinmuPath/$mResourceCode.json")

                if (resJsonFile.exists()) {
                    val content = resJsonFile.readText()
                    val resData: PassageFileJsonEntity? = content.parseJson(PassageFileJsonEntity::class.java)

                    // 1. 解析原始资源列表
                    if (resData == null || resData.items.isEmpty() || resData.items.size != result.data.items.size) {
                        // The count check still requires equal list sizes, even though only item 0
                        // of each list is used below.
                        emit(
                            PassagePracticeStatusData(
                                error = "Resource list index is not equals to log data!"
                            )
                        )
                    } else {
                        // Only the first resource and log items are read; any further items are
                        // ignored.
                        val resItem = resData.items[0]
                        val dataItem = result.data.items[0]

                        // The title and body are trimmed and joined, and every literal
                        // "</span><span>" in the joined string is replaced by the title font
                        // element, including one formed where title and body meet.
                        val entity = CommonPinyinPassageCardEntity(
                            originXmlContent = "${resItem.title.trim()}${resItem.screen_cn_text.trim()}".replace("""</span><span>""", "<font text=\"title\" ignore=\"true\">title</font>"),
                            originContent = PinyinTextHelper.convert(resItem.screen_cn_text),
                            originTitleContent = PinyinTextHelper.convert(resItem.title),
                            category = resItem.category,
                            limitTime = resItem.record_max_time,
                            isPracticed = dataItem.practiced == 1,
                            translation = getMultiLanguageFieldStr(resItem, "translation",
                                resItem.translation_en ?: ""),
                            originalEvaluatingText = resItem.evaluate_text,
                            onlyPinyin = resItem.only_pinyin == true,
                            fluencyScore = dataItem.fluency_score,
                            accuracyScore = dataItem.accuracy_score,
                            integrityScore = dataItem.integrity_score,
                            totalScore = dataItem.total_score
                        ).apply {
                            // Passage cards take only audio_file1; there is no alternate audio
                            // path here.
                            contentAudioPath = "$unPinmuPath/${resItem.audio_file1}"
                            recordAudioPath = dataItem.record_file
                        }

                        // Within also, it is the new wrapper, not the resource id, so every field
                        // is set on the wrapper.
                        val resWrapper = CommonPinyinPassageCardEntityWrapper(entity).also {
                            it.resourceCode = mResourceCode
                            it.isPracticed = result.data.is_completed == 1
                            it.currentIndex = result.data.current_index - 1
                            it.guid = result.data.guid.checkGUID()
                        }

                        emit(
                            PassagePracticeStatusData(
                                success = resWrapper
                            )
                        )
                    }
                } else {
                    emit(
                        PassagePracticeStatusData(
                            error = "Resource file not exists!"
                        )
                    )
                }
            } else if (result is KResult.Error) {
                emit(
                    PassagePracticeStatusData(
                        error = result.errorMsg
                    )
                )
            }
        }
    }

    /**
     * Word practice mirrors the sentence stream under the "wordTZG" module, with two differences:
     * it also keeps the raw display markup, and it sets no part of speech or pinyin-only flag.
     */
    val tzgPracticeLog = inputResourceId.switchMap {
        iOLiveData {
            val result = repository.fetchPracticeLog(it)
            if (result is KResult.Success) {
                val unPinmuPath = TbPathUtils.TB_TEXTBOOK_MAIN_MODULE_RES_PATH(
                    "wordTZG",
                    mResourceCode
                )

                val resJsonFile = File("$unPinmuPath/$mResourceCode.json")

                if (resJsonFile.exists()) {
                    val content = resJsonFile.readText()
                    val resData: WordTZGFileJsonEntity? = content.parseJson(WordTZGFileJsonEntity::class.java)

                    // 1. 解析原始资源列表
                    if (resData == null || resData.items.isEmpty() || resData.items.size != result.data.items.size) {
                        // The same index-pairing guard as the sentence stream: any size mismatch
                        // or an empty or unparsed list becomes an error.
                        emit(
                            TZGPracticeStatusData(
                                error = "Resource list index is not equals to log data!"
                            )
                        )
                    } else {

                        val dataList = ArrayList<CommonPinyinSpeakingCardEntity>()

                        result.data.items.forEachIndexed { index, data ->
                            val res = resData.items[index]
                            val entity = CommonPinyinSpeakingCardEntity(
                                originXmlContent = res.screen_cn_text,
                                originContent = PinyinTextHelper.convert(res.screen_cn_text),
                                translation = getMultiLanguageFieldStr(res, "translation",
                                    res.translation_en ?: ""),
                                category = res.category,
                                limitTime = res.record_max_time,
                                isPracticed = data.practiced == 1,
                                originalEvaluatingText = res.evaluate_text,
                                isCollected = data.is_collected == 1,
                            )
                            // Both the raw XML and its converted form are stored, taken from the
                            // evaluated HTML when the server sent some, and otherwise from the
                            // original screen text.
                            if (data.evaluate_html.isNotEmpty()) {
                                entity.displayXmlContent = data.evaluate_html
                                entity.displayContent = PinyinTextHelper.convert(data.evaluate_html)
                            } else {
                                entity.displayXmlContent = res.screen_cn_text
                                entity.displayContent = entity.originContent
                            }
                            entity.practiceCount = data.learn_count
                            entity.id = res.index
                            entity.contentAudioPath = "$unPinmuPath/${res.audio_file1}"
                            val wordOther = res.audio_file2
                            entity.contentAudioPathOther =
                                if (wordOther.isNullOrEmpty()) "" else "$unPinmuPath/$wordOther"
                            entity.recordAudioPath = data.record_file
                            entity.accuracyScore = data.accuracy_score
                            entity.fluencyScore = data.fluency_score
                            entity.integrityScore = data.integrity_score
                            entity.totalScore = data.total_score
                            entity.bestScore = data.best_score
                            dataList.add(entity)
                        }

                        val isCompleted = result.data.is_completed == 1
                        // multi_audio is compared to 1 directly here, so only a value of exactly 1
                        // enables female sound.
                        val resWrapper = CommonPinyinSpeakingCardEntityWrapper(
                            supportFemaleSound = (resData.multi_audio) == 1,
                            entity = dataList
                        ).apply {
                            guid = result.data.guid.checkGUID()
                            // it is still the switchMap's resource id inside apply, so the wrapper
                            // records which resource it was built for.
                            resourceId = it
                            resourceCode = mResourceCode
                            isPracticed = isCompleted
                            // The same shift as the sentence stream: the server index minus one is
                            // stored as the starting list position.
                            currentIndex = result.data.current_index - 1
                        }

                        emit(
                            TZGPracticeStatusData(
                                success = resWrapper
                            )
                        )
                    }
                } else {
                    emit(
                        TZGPracticeStatusData(
                            error = "Resource file not exists!"
                        )
                    )
                }
            } else if (result is KResult.Error) {
                emit(
                    TZGPracticeStatusData(
                        error = result.errorMsg
                    )
                )
            }
        }
    }

    /**
     * Grammar data ignores the id value and reads files by mResourceCode alone, so a new id only
     * serves to trigger a reload.
     */
    val chooseTextWithGrammar = inputResourceId.switchMap {
        iOLiveData {
            // The directory comes from QuestionResourceHelper for this code and the Symbol_21_tk
            // question type, and the code is then appended as a subfolder, giving
            // "<dir>/<code>/<code>.json".
            val resExtraDir = QuestionResourceHelper.getExtractDir(
                "",
                mResourceCode, QuestionSymbol.Symbol_21_tk.code
            ) + "/$mResourceCode"
            val resJsonFile = File("$resExtraDir/$mResourceCode.json")

            if (resJsonFile.exists()) {
                val resData =
                    resJsonFile.readText().parseJson(ChooseTextWithGrammarJsonEntity::class.java)
                // Emits whatever parseJson returns for the file content, without checking the
                // result.
                emit(resData)
            } else {
                // A missing file is reported as null, not as an error object like the practice
                // streams use.
                emit(null)
            }

        }
    }

    /**
     * Stores the code and guid before posting the id, because posting the id is what starts the
     * blocks that read mResourceCode; guid defaults to an empty string.
     */
    fun setResourceParams(resourceId: Int, resourceCode: String, guid: String = "") {
        mResourceCode = resourceCode
        mGuid = guid
        // Assigning value sets the LiveData synchronously, which LiveData allows only on the main
        // thread; this assignment is what fires every observed switchMap.
        inputResourceId.value = resourceId
    }

}
