/*
 * Result page for a pinyin passage reading. It shows the scores, the passage and title with
 * per-syllable colors, an optional comment and an AI report, and it has a speaker that plays
 * either the reference audio or the learner's recording. Error words from the report can also be
 * played one by one. initContentView keeps the first entity in mResultData for the click handlers.
 * It parses reportInfo in the newer format and falls back to the older one. The status fields and
 * mIsErrorWordsPlayProcess are shared by the click handlers and the player listener. Stop, finish,
 * error or an outside playback start returns them all to idle through resetBtnStatus.
 */
package com.iflytek.library_business.widget.result.passage

import com.iflytek.ksf.component.getString
import com.iflytek.library_business.R
import android.net.Uri
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.library_audioplayer.EAudioUserManager
import com.iflytek.library_audioplayer.OnPlayerEventListener
import com.iflytek.library_audioplayer.model.AudioItem
import com.iflytek.library_business.card.pinyin.passage.ErrorWordAdapter
import com.iflytek.library_business.card.pinyin.passage.ErrorWordEntity
import com.iflytek.library_business.databinding.BusAtyCommonPinyinPassageResultBinding
import com.iflytek.library_business.helper.pinyin.PinyinStudyReportEntity
import com.iflytek.library_business.helper.pinyin.PinyinStudyReportEntityV1
import com.iflytek.library_business.media.AudioPlayManager
import com.iflytek.library_business.media.AudioState
import com.iflytek.library_business.route.service.IQuestionDispatchService
import com.iflytek.library_business.utils.bindView
import com.iflytek.library_business.utils.parseJson
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.result.CommonPinyinPassageResultEntity
import com.iflytek.library_business.widget.result.CommonResultEntityWrap
import com.iflytek.library_business.widget.result.common.CommonResultPage
import java.net.URLEncoder

fun List<String>.toToneAccuracyString(): String {
    // Whole numbers are shown without decimals, others with two
    fun Double.toDisplayValue(): String {
        // Whole values such as 85.0 print as "85", while 85.5 prints as "85.50".
        val i = toInt()
        return if(this - i == 0.0) i.toString() else String.format("%.2f", this)
    }

    return try {
        if(this.size != 4) {
            return ""
        }
        val map = sortedMapOf<String, Double>()
        map[getString(R.string.bus_tone1)] = this[0].toDouble()
        map[getString(R.string.bus_tone2)] = this[1].toDouble()
        map[getString(R.string.bus_tone3)] = this[2].toDouble()
        map[getString(R.string.bus_tone4)] = this[3].toDouble()
        // sortedBy is stable, so tones with equal values keep the label order of the sorted map.
        val list = map.entries.toList().sortedBy { it.value }
        list.joinToString(separator = "，", postfix = "。") {
            "${it.key} ${String.format(getString(R.string.bus_correct_percent), it.value.toDisplayValue())}"
        }
    } catch(e : Exception) {
        e.printStackTrace()
        ""
    }
}

abstract class CommonPinyinPassageResultPage: CommonResultPage<CommonPinyinPassageResultEntity>() {
    private val mBinding: BusAtyCommonPinyinPassageResultBinding by lazy {
        BusAtyCommonPinyinPassageResultBinding.inflate(layoutInflater)
    }
    private val mErrorWordAdapter by lazy { ErrorWordAdapter() }
    /**
     * The player is created on first use, with the listener attached, so every source played
     * through it reports stop, finish and error to AudioStatusListener.
     */
    private val mAudioPlayer by lazy {
        EAudioUserManager(this).apply {
            setOnPlayerEventListener(AudioStatusListener())
        }
    }

    /**
     * 状态
     * 1: idle, 2: audio playing, 3: audio paused, 4: record playing, 5: record paused
     */
    private var mAudioStatus = 1
    /**
     * The recording uses 1, 4 and 5. mCommonSpeakerStatus mirrors whichever source is active and
     * is the value passed to the speaker view.
     */
    private var mRecordAudioStatus = 1
    private var mCommonSpeakerStatus = 1
    private var mResultData: CommonPinyinPassageResultEntity? = null

    /**
     * Holds the header entry first, then the words, in the same order as the adapter, so
     * errorWordClick can index it by adapter position.
     */
    private val mErrorWords = mutableListOf<ErrorWordEntity>()
    /**
     * True while an error word plays, so either speaker button stops that playback before acting.
     */
    private var mIsErrorWordsPlayProcess = false
    private var mErrorWordsClickPos = -1

    private val mCommentService by lazy {
        ARouter.getInstance().build("/question_s/service")
            .navigation() as? IQuestionDispatchService
    }

    override fun initContentView(
        wrap: CommonResultEntityWrap<CommonPinyinPassageResultEntity>,
        headerType: Int
    ) {
        super.initContentView(wrap, headerType)
        // Only the first entity is used. With none, the page content is not shown, and only the
        // AudioPlayManager observer is registered.
        val data = wrap.entities.getOrNull(0)?.item
        mResultData = data
        if (data != null) {
            if(wrap.comment?.isValid == true){
                mBinding.busCommonContainer.root.isVisible = true
                wrap.comment?.also {
                    mCommentService?.renderComment(it, this, mBinding.busCommonContainer.commentContainer)
                }
            }
            mBinding.busPaResultsHeader.bindView(data.totalScore, null, true, mShowDynamicPage)
            mBinding.accuracyText.text = data.accuracyScore.toString()
            mBinding.fluencyText.text = data.fluencyScore.toString()
            mBinding.completionText.text = data.integrityScore.toString()
            mBinding.busPasPinyinResultTitle.setPinyinText(data.title.pinyinText, data.title.colorList)
            mBinding.busPasPinyinResultContent.setPinyinText(data.content.pinyinText, data.content.colorList)
            data.reportInfo?.also {
                if(it.isNotBlank()){
                    // The newer report format is tried first. If its parsing or rendering throws,
                    // the older format is tried. If both fail, the report sections stay hidden.
                    try {
                        setupReportV2(it)
                    } catch (e: Exception) {
                        try {
                            setupReportV1(it)
                        } catch (_: Exception) {

                        }
                    }
                }
            }
            mBinding.busPaResultSpeaker.setAudioClickListener { audioClick() }
            mBinding.busPaResultSpeaker.setRecordClickListener { recordAudioClick() }

            // Only clicks on a row's play button start word playback.
            mErrorWordAdapter.setOnItemChildClickListener { _, view, position ->
                if(view.id == R.id.errorWordsPlayBtn){
                    errorWordClick(position)
                }
            }
            showContent(mBinding.root)
        }

        // When the shared AudioPlayManager reports Started, this page's buttons go back to idle.
        AudioPlayManager.state.observe(this){
            if(it == AudioState.Started){
                resetBtnStatus()
            }
        }
    }

    private fun setupReportV1(auditInfo: String) {
        val report = auditInfo.parseJson(PinyinStudyReportEntityV1::class.java)

        // In the older format each field is a plain string. errorwords is "|"-separated, so "a|b"
        // gives a header row plus two word rows.
        if(report.ai_analysis.isNotBlank()){
            mBinding.aiInsightRoot.isVisible = true
            mBinding.aiAnalysisContent.text = report.ai_analysis
        }
        if(report.feedback.isNotBlank()){
            mBinding.aiFeedbackRoot.isVisible = true
            mBinding.aiFeedbackContent.text = report.feedback
        }
        if(report.errorwords.isNotBlank()){
            mBinding.aiErrorWordsRoot.isVisible = true
            mBinding.errorWordsRv.apply {
                adapter = mErrorWordAdapter
                isNestedScrollingEnabled = false
                itemAnimator = null
                layoutManager = LinearLayoutManager(this@CommonPinyinPassageResultPage)
            }
            // 1: header item, 2: word item
            val words = mutableListOf<ErrorWordEntity>()
            words.add(ErrorWordEntity(1))
            words.addAll(report.errorwords.split("|").map { ErrorWordEntity(2, it) })
            mErrorWords.addAll(words)
            mErrorWordAdapter.setNewInstance(words)
        }
    }
    private fun setupReportV2(auditInfo: String) {
        val report = auditInfo.parseJson(PinyinStudyReportEntity::class.java)

        if(report.ai_analysis.isNotEmpty()) {
            mBinding.aiInsightRoot.isVisible = true
            val sb = StringBuilder()
            // Each entry is numbered by its position in the full list, so an entry of an unlisted
            // type is skipped but still uses up a number.
            report.ai_analysis.forEachIndexed { index, analysis ->
                when (analysis.type) {
                    "yun" -> {
                        sb.append("${index + 1}) ")
                        sb.append(getString(R.string.bus_vowel))
                        sb.append(getString(R.string.bus_colon_cn))
                        // Vowel and initial items go through toCustomString, and tone items
                        // through toCustomString1. tone_accuracy uses toToneAccuracyString and
                        // gets no read-badly suffix.
                        val str = analysis.item.toCustomString()
                        sb.append(str)
                        sb.append(getString(R.string.bus_read_bad_suffix))
                        sb.append("\n")
                    }
                    "sheng" -> {
                        sb.append("${index + 1}) ")
                        sb.append(getString(R.string.bus_initial))
                        sb.append(getString(R.string.bus_colon_cn))
                        val str = analysis.item.toCustomString()
                        sb.append(str)
                        sb.append(getString(R.string.bus_read_bad_suffix))
                        sb.append("\n")
                    }
                    "tone" -> {
                        sb.append("${index + 1}) ")
                        sb.append(getString(R.string.bus_tone))
                        sb.append(getString(R.string.bus_colon_cn))
                        val str = analysis.item.toCustomString1()
                        sb.append(str)
                        sb.append(getString(R.string.bus_read_bad_suffix))
                        sb.append("\n")
                    }
                    "tone_accuracy" -> {
                        sb.append("${index + 1}) ")
                        sb.append(getString(R.string.bus_tone))
                        sb.append(getString(R.string.bus_colon_cn))
                        val str = analysis.item.toToneAccuracyString()
                        sb.append(str)
                        sb.append("\n")
                    }
                }
            }
            mBinding.aiAnalysisContent.text = sb.toString()
        }

        if(report.feedback.isNotEmpty()){
            mBinding.aiFeedbackRoot.isVisible = true
            val sb = StringBuilder()
            report.feedback.forEachIndexed { index, feedback ->
                if(feedback.type == "speed"){
                    sb.append("${index + 1}) ")
                    sb.append(getString(R.string.bus_pace_speed))
                    var str = String.format(getString(R.string.bus_per_minute_word), feedback.value)
                    sb.append(str)
                    // The speed is graded from feedback.value: 160 counts as high, 90 as low, and
                    // anything from 100 to 150 as normal.
                    str = when{
                        feedback.value > 150 -> getString(R.string.bus_word_high_speed)
                        feedback.value < 100 -> getString(R.string.bus_word_low_speed)
                        else -> getString(R.string.bus_word_normal_speed)
                    }
                    sb.append(str)
                    sb.append("\n")
                }else if(feedback.type == "miss"){
                    sb.append("${index + 1}) ")
                    sb.append(getString(R.string.bus_miss_reading))
                    val str = String.format(getString(R.string.bus_miss_speed_compare), feedback.value)
                    sb.append(str)
                }
            }
            mBinding.aiFeedbackContent.text = sb.toString()
        }

        if(report.errorwords.isNotEmpty()){
            mBinding.aiErrorWordsRoot.isVisible = true
            mBinding.errorWordsRv.apply {
                adapter = mErrorWordAdapter
                isNestedScrollingEnabled = false
                itemAnimator = null
                layoutManager = LinearLayoutManager(this@CommonPinyinPassageResultPage)
            }
            // 1: header item, 2: word item
            val words = mutableListOf<ErrorWordEntity>()
            words.add(ErrorWordEntity(1))
            // In the newer format errorwords is already a list, so no splitting is needed.
            words.addAll(report.errorwords.map { ErrorWordEntity(2, it) })
            mErrorWords.addAll(words)
            mErrorWordAdapter.setNewInstance(words)
        }
    }

    private fun audioClick() {
        // Stops the recording or an error word if either is active, so only one source plays
        // through the shared player.
        if(mRecordAudioStatus != 1 || mIsErrorWordsPlayProcess){
            stopPlay()
        }
        // Reference audio states: 1 (idle) starts playback and moves to 2, 2 pauses and moves to
        // 3, 3 resumes and moves back to 2.
        when (mAudioStatus) {
            1 -> {
                mResultData?.also {
                    val url = it.audioUrl
                    val uri = Uri.parse(url)
                    mAudioPlayer.play(AudioItem(url, uri, 2))
                    mCommonSpeakerStatus = 2
                    mAudioStatus = 2
                    refreshModel()
                }
            }
            2 -> {
                pausePlay()
                mAudioStatus = 3
                mCommonSpeakerStatus = 3
                refreshModel()
            }
            3 -> {
                resumePlay()
                mAudioStatus = 2
                mCommonSpeakerStatus = 2
                refreshModel()
            }
        }
    }

    private fun recordAudioClick() {
        if(mAudioStatus != 1 || mIsErrorWordsPlayProcess){
            stopPlay()
        }
        // Recording states: 1 starts playback and moves to 4, 4 pauses and moves to 5, 5 resumes
        // and moves back to 4.
        when (mRecordAudioStatus) {
            1 -> {
                mResultData?.also {
                    val url = it.recordUrl
                    // An empty recording URL shows an error toast, and all states go back to idle
                    // instead of playing.
                    if(url.isNotEmpty()){
                        val uri = Uri.parse(url)
                        mAudioPlayer.play(AudioItem(url, uri, 2))
                        mCommonSpeakerStatus = 4
                        mRecordAudioStatus = 4
                        refreshModel()
                    }else{
                        R.string.bus_audio_error.toast()
                        resetBtnStatus()
                    }
                }
            }
            4 -> {
                pausePlay()
                mRecordAudioStatus = 5
                mCommonSpeakerStatus = 5
                refreshModel()
            }
            5 -> {
                resumePlay()
                mRecordAudioStatus = 4
                mCommonSpeakerStatus = 4
                refreshModel()
            }
        }
    }

    private fun resumePlay() {
        mAudioPlayer.resume()
    }

    private fun pausePlay() {
        mAudioPlayer.pause()
    }

    private fun stopPlay() {
        mAudioPlayer.stop()
    }

    /**
     * Pushes the combined status to the speaker view. Each state change above ends here, so the
     * view always shows the latest status.
     */
    private fun refreshModel() {
        mBinding.busPaResultSpeaker.setUIStatus(mCommonSpeakerStatus)
    }

    /**
     * Resets and stops every speaker playback first. It then plays the tapped word's audio through
     * the same player and marks error-word playback as active.
     */
    private fun errorWordClick(pos: Int) {
        // 停止所有词音或者录音播放
        resetBtnStatus()
        stopPlay()

        mErrorWordsClickPos = pos
        val word = mErrorWords[pos]
        // The word is URL-encoded so that Chinese characters form a valid path segment.
        val encodeWord = URLEncoder.encode(word.content, "UTF-8")
        val url = "https://cdn.example/hanzi-audio/${encodeWord}.mp3"
        val uri = Uri.parse(url)
        mAudioPlayer.play(AudioItem(url, uri, 2))

        // Set after resetBtnStatus, which would otherwise clear it.
        mIsErrorWordsPlayProcess = true
    }

    /**
     * Returns every status to idle, clears the error-word flag and position, and refreshes the
     * speaker view.
     */
    private fun resetBtnStatus(){
        mIsErrorWordsPlayProcess = false
        mErrorWordsClickPos = -1
        mAudioStatus = 1
        mRecordAudioStatus = 1
        mCommonSpeakerStatus = 1
        refreshModel()
    }

    /**
     * Any stop, finish or error of the shared player, whatever the source, resets all button
     * states. An error also shows a toast.
     */
    inner class AudioStatusListener : OnPlayerEventListener() {
        override fun onPlayerStop() {
            resetBtnStatus()
        }

        override fun onPlayFinished() {
            resetBtnStatus()
        }

        override fun onError(errorMsg: String) {
            R.string.bus_audio_error.toast()
            resetBtnStatus()
        }
    }
    /**
     * Playback stops when the page goes to the background, and the stop callback then resets the
     * buttons.
     */
    override fun backToBackground() {
        stopPlay()
    }
    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped before it is released.
        mAudioPlayer.stop()
        mAudioPlayer.release()
    }

    /**
     * Joins entries with "、". An entry starting with "TONE" gets a tone label inserted before its
     * raw text. "TONE1" to "TONE4" map to their labels, and any other TONE value maps to the tone0
     * label.
     */
    private fun List<String>.toCustomString():String {
        val sb = StringBuilder()
        forEachIndexed { index, s ->
            if(index != 0){
                sb.append("、")
            }
            if(s.startsWith("TONE")){
                val t = when(s){
                    "TONE1" -> getString(R.string.bus_tone1)
                    "TONE2" -> getString(R.string.bus_tone2)
                    "TONE3" -> getString(R.string.bus_tone3)
                    "TONE4" -> getString(R.string.bus_tone4)
                    "" -> ""
                    else -> getString(R.string.bus_tone0)
                }
                sb.append(t)
            }
            sb.append(s)
        }
        return sb.toString()
    }
    /**
     * Joins entries with "、", replacing each one with only its tone label. Unrecognised values map
     * to the tone0 label, and an empty entry adds nothing but its separator.
     */
    private fun List<String>.toCustomString1():String {
        val sb = StringBuilder()
        forEachIndexed { index, s ->
            if(index != 0){
                sb.append("、")
            }
            val t = when(s){
                "TONE1" -> getString(R.string.bus_tone1)
                "TONE2" -> getString(R.string.bus_tone2)
                "TONE3" -> getString(R.string.bus_tone3)
                "TONE4" -> getString(R.string.bus_tone4)
                "" -> ""
                else -> getString(R.string.bus_tone0)
            }
            sb.append(t)
        }
        return sb.toString()
    }
}
