/*
 * Builds dialog-challenge screen data by joining a local resource JSON file with a server exercise
 * log, and publishes the outcome through LiveData. Both public methods resolve the resource
 * directory from resource_code, read and parse "<resource_code>.json" with Gson, and then pair
 * JSON item i with log item i. transExercisesResponseToWrap posts practice cards plus speakers to
 * exercisesDataWrap. transExercisesResponseToResult posts scored result entities to
 * exercisesResultData. A missing file, a parse failure or an item-count mismatch is posted as a
 * status carrying an error string instead of data.
 */
package com.iflytek.clst.component_homework.normal.subject.skillup.dialogchallenge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.reflect.TypeToken
import com.iflytek.clst.component_homework.normal.utils.HwPathUtils
import com.iflytek.library_business.api.BusExerciseLogResponse
import com.iflytek.library_business.api.BusPreviewExerciseLogResponse
import com.iflytek.library_business.base.BusViewModel
import com.iflytek.library_business.card.CommonDialogChallengeCardEntity
import com.iflytek.library_business.card.CommonDialogChallengeCardWrapper
import com.iflytek.library_business.card.CommonDialogSpeaker
import com.iflytek.library_business.card.CommonWordSentenceItemEntity
import com.iflytek.library_business.constants.DialogChallengeFileJsonEntity
import com.iflytek.library_business.extensions.protectLimitTime
import com.iflytek.library_business.helper.PinyinTextHelper
import com.iflytek.library_business.utils.checkGUID
import com.iflytek.library_business.utils.getMultiLanguageFieldStr
import com.iflytek.library_business.utils.toCharacterName
import com.iflytek.library_business.widget.result.CommonResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap

import java.io.File

/**
 * viewModel
 */
class SuDialogChallengeViewModel : BusViewModel() {

    /**
     * 重新加载
     */
    val restartAction = MutableLiveData<Unit>()

    /**
     * 加载课后练习数据
     */
    private val _exercisesDataWrap = MutableLiveData<DialogChallengeStatusData>()

    /**
     * Read-only view of the mutable holder, so only this class can post practice card data.
     */
    val exercisesDataWrap: LiveData<DialogChallengeStatusData>
        get() {
            return _exercisesDataWrap
        }

    /**
     * 转换课后练习日志数据到Wrap
     */
    fun transExercisesResponseToWrap(response: BusExerciseLogResponse) {
        // The directory uses category "dialog_challenge", and the JSON name repeats the code. For
        // resource_code "abc", the file read is <dir>/abc.json. Audio and picture names from the
        // JSON are resolved against the same directory.
        val info = response.info
        val dialogChallengePath =
            HwPathUtils.SU_SKILLUP_MAIN_MODULE_RES_PATH(category = "dialog_challenge", resourceCode = info.resource_code)
        val jsonFile = File(dialogChallengePath + "/" + info.resource_code + ".json")
        // When the file is absent, nothing is parsed and the error status in the else branch is
        // posted instead.
        if (jsonFile.exists()) {
            val mGson = mGson
            // readText loads the whole file as UTF-8. An I/O failure here is not caught by the
            // runCatching below.
            val jsonFileText = jsonFile.readText()
            // The anonymous TypeToken subclass keeps the generic type at runtime so Gson can build
            // DialogChallengeFileJsonEntity.
            val type = object : TypeToken<DialogChallengeFileJsonEntity>() {}.type
            // If the parse gives null or fails, e.g. for an empty or truncated file, this posts an error message.
            val jsonFileEntity: DialogChallengeFileJsonEntity = runCatching { mGson.fromJson<DialogChallengeFileJsonEntity>(jsonFileText, type) }.getOrNull()
                ?: run {
                    _exercisesDataWrap.postValue(DialogChallengeStatusData(error = "json:" + jsonFileText + " \n parse json failed"))
                    return
                }
            // Cards are matched by position, so both lists must have the same length. For example,
            // 3 JSON items and 3 log items give 3 cards, while 3 against 2 posts the mismatch
            // error. An empty JSON item list is rejected even when the log is also empty.
            if (jsonFileEntity.items.isNotEmpty() && jsonFileEntity.items.size == response.items.size) {
                val entityList = ArrayList<CommonDialogChallengeCardEntity>()
                response.items.forEachIndexed { index, logItem ->
                    val jf = jsonFileEntity.items[index]

                    val content = jf.screen_cn_text
                    val evaluateContent = jf.evaluate_text
                    val category = jf.category

                    // The raw record_max_time and category go through protectLimitTime here. The
                    // result path below uses record_max_time unchanged.
                    val limitTime = protectLimitTime(jf.record_max_time, jf.category)

                    // Pinyin is derived from the displayed Chinese text, not from evaluate_text.
                    val pinyin = PinyinTextHelper.convert(jf.screen_cn_text)

                    // 翻译
                    val translation = jf.getMultiLanguageFieldStr(
                        key = "translation",
                        defaultValue = jf.translation_en,
                        isQMConfig = false
                    )

                    // The speaker name from the JSON item is converted to the character name that
                    // links a card to a CommonDialogSpeaker built below.
                    val characterName = jf.speaker.toCharacterName()
                    // The item picture is joined with "/" without an emptiness check, unlike the
                    // speaker pictures below.
                    val picturePath = dialogChallengePath + "/" + jf.picture
                    val entity = CommonDialogChallengeCardEntity(
                        content = content,
                        translationText = translation,
                        evaluateContent = evaluateContent,
                        category = category,
                        limitTime = limitTime,
                        pinyin = pinyin,
                        characterName = characterName,
                        picturePath = picturePath
                    )
                    // The card id comes from the JSON index. The prompt audio lives in the
                    // resource directory, while the recorded audio path is taken as-is from the
                    // log item.
                    entity.id = jf.index
                    entity.contentAudioPath = dialogChallengePath + "/" + jf.audio_file
                    entity.recordAudioPath = logItem.record_file

                    entityList.add(entity)
                }
                val speakerList = ArrayList<CommonDialogSpeaker>()

                // One CommonDialogSpeaker is built for each JSON speaker, in order. An empty
                // picture name yields an empty imagePath rather than a bare directory path ending
                // in "/".
                jsonFileEntity.speakers.forEach { speaker ->
                    val picturePath = if (speaker.picture.isEmpty()) {
                        ""
                    } else {
                        dialogChallengePath + "/" + speaker.picture
                    }
                    speakerList += CommonDialogSpeaker(
                        characterName = speaker.name.toCharacterName(),
                        imagePath = picturePath,
                        side = speaker.type
                    )
                }
                val dialogChallengeCardWrapper = CommonDialogChallengeCardWrapper(
                    speakerList = speakerList,
                    cardList = entityList
                )
                dialogChallengeCardWrapper.guid = response.guid.checkGUID()
                dialogChallengeCardWrapper.resourceId = info.resource_id
                dialogChallengeCardWrapper.resourceCode = info.resource_code
                // practiced is true only when is_completed equals exactly 1. Any other value gives
                // false.
                dialogChallengeCardWrapper.practiced = response.is_completed == 1
                dialogChallengeCardWrapper.resourceId = info.resource_id
                // postValue can be called off the main thread. If several posts land before
                // dispatch, observers receive only the latest one.
                _exercisesDataWrap.postValue(
                    DialogChallengeStatusData(
                        success = dialogChallengeCardWrapper
                    )
                )
            } else {
                _exercisesDataWrap.postValue(DialogChallengeStatusData(error = "Resource list index is not equals to log data!"))
            }
        } else {
            _exercisesDataWrap.postValue(DialogChallengeStatusData(error = "Resource file not exists!"))
        }
    }

    /**
     * 加载课后练习结果数据
     */
    private val _exercisesResultData = MutableLiveData<DialogChallengeResultStatusData>()

    /**
     * Read-only view of the result holder, fed only by transExercisesResponseToResult.
     */
    val exercisesResultData: LiveData<DialogChallengeResultStatusData>
        get() {
            return _exercisesResultData
        }

    /**
     * 转换结果数据到Wrap
     */
    fun transExercisesResponseToResult(response: BusPreviewExerciseLogResponse) {
        val info = response.info
        val dialogChallengePath =
            HwPathUtils.SU_SKILLUP_MAIN_MODULE_RES_PATH(category = "dialog_challenge", resourceCode = info.resource_code)
        val jsonFile = File(dialogChallengePath + "/" + info.resource_code + ".json")
        if (jsonFile.exists()) {
            val mGson = mGson
            val jsonFileText = jsonFile.readText()
            val type = object : TypeToken<DialogChallengeFileJsonEntity>() {}.type
            // A null result or a Gson exception, such as from an empty or malformed file, posts an
            // error status containing the raw file text and ends the method.
            val jsonFileEntity: DialogChallengeFileJsonEntity = runCatching { mGson.fromJson<DialogChallengeFileJsonEntity>(jsonFileText, type) }.getOrNull()
                ?: run {
                    _exercisesResultData.postValue(DialogChallengeResultStatusData(error = "json:" + jsonFileText + " \n parse json failed"))
                    return
                }
            // Same positional pairing rule as the practice path: a non-empty JSON item list whose
            // size equals the log item count.
            if (jsonFileEntity.items.isNotEmpty() && jsonFileEntity.items.size == response.items.size) {
                val entityList = ArrayList<CommonResultEntity<CommonWordSentenceItemEntity>>()
                response.items.forEachIndexed { index, logItem ->
                    val jf = jsonFileEntity.items[index]

                    val pinyin = PinyinTextHelper.convert(jf.screen_cn_text)
                    // When the log has no evaluate_html, the display pinyin falls back to the
                    // original pinyin, so display and origin match. Otherwise the display pinyin
                    // is converted from the evaluated HTML.
                    val readPinyin = if (logItem.evaluate_html.isEmpty()) {
                        pinyin
                    } else {
                        PinyinTextHelper.convert(logItem.evaluate_html)
                    }
                    // Follows the same fallback: the evaluated HTML when present, else the screen
                    // text from the JSON.
                    val readText =
                        if (logItem.evaluate_html.isEmpty()) {
                            jf.screen_cn_text
                        } else {
                            logItem.evaluate_html
                        }

                    val content = jf.screen_cn_text
                    val evaluateContent = jf.evaluate_text
                    val category = jf.category

                    val accuracyScore = logItem.accuracy_score
                    val fluencyScore = logItem.fluency_score
                    val integrityScore = logItem.integrity_score
                    val totalScore = logItem.total_score
                    val limitTime = jf.record_max_time
                    // Both flags are true only for the value 1. For example, practiced = 2 gives
                    // false.
                    val hasPractice = logItem.practiced == 1
                    val collected = logItem.is_collected == 1

                    val entity = CommonWordSentenceItemEntity(
                        originContent = pinyin,
                        displayContent = readPinyin,
                        originXmlContent = content,
                        displayXmlContent = readText,
                        originalEvaluatingText = evaluateContent,
                        category = category,
                        accuracyScore = accuracyScore,
                        fluencyScore = fluencyScore,
                        integrityScore = integrityScore,
                        totalScore = totalScore,
                        limitTime = limitTime,
                        isPracticed = hasPractice,
                        isCollected = collected
                    )
                    entity.id = jf.index
                    entity.contentAudioPath = dialogChallengePath + "/" + jf.audio_file
                    entity.recordAudioPath = logItem.record_file

                    // Each entity is kept together with its raw log item, so the result view can
                    // read fields not copied into the entity.
                    entityList.add(CommonResultEntity(entity, logItem))
                }
                // The whole response and the paired list are passed as the first constructor
                // argument of the status object.
                _exercisesResultData.postValue(
                    DialogChallengeResultStatusData(
                        CommonResultEntityWrap(response, entityList)
                    )
                )
            } else {
                _exercisesResultData.postValue(
                    DialogChallengeResultStatusData(
                        error = "Resource list index is not equals to log data!"
                    )
                )
            }
        } else {
            _exercisesResultData.postValue(
                DialogChallengeResultStatusData(
                    error = "Resource file not exists!"
                )
            )
        }
    }
}
