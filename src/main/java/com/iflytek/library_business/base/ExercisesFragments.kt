package com.iflytek.library_business.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import com.iflytek.library_business.R
import com.iflytek.library_business.card.IBaseProcessing
import com.iflytek.library_business.fragment.BaseFragment
import com.iflytek.library_business.net.CommonBusViewModel

/**
 * What an exercise page is doing with sound, so the page and its host know whether the user is in
 * the middle of something (playing, recording, being evaluated).
 */
class ExercisesStatusHelper {
    enum class Status { IDLE, AUDIO_BUFFERING, AUDIO_PLAYING, AUDIO_PAUSED, RECORDING, RECORD_EVALUATING }

    var status: Status = Status.IDLE
        private set

    val isAudioActive: Boolean get() = status == Status.AUDIO_PLAYING || status == Status.AUDIO_BUFFERING
    val isRecordActive: Boolean get() = status == Status.RECORDING || status == Status.RECORD_EVALUATING

    fun audioBuffering() { status = Status.AUDIO_BUFFERING }
    fun audioPlaying() { status = Status.AUDIO_PLAYING }
    fun audioPaused() { status = Status.AUDIO_PAUSED }
    fun audioStop() { status = Status.IDLE }
    fun recording() { status = Status.RECORDING }
    fun recordEvaluating() { status = Status.RECORD_EVALUATING }
    fun recordStop() { status = Status.IDLE }
}

/**
 * Base of every exercise card: its view is a resource bar (switches a card turns on with
 * [addResourceBarFlag]: 2 favourite, 8 translation, 16 Chinese/English, 1024 translation of a
 * text, 2048 female voice) above a status container that shows loading, an error or the card's
 * content. It holds the run's data ([mDataWrapper]), the shared log/favourite calls
 * ([mCommonBusViewModel]) and the sound status ([mStatusHelper]).
 */
abstract class ExercisesBaseFragment<W> : BaseFragment() {
    abstract var mDataWrapper: W

    val mStatusHelper = ExercisesStatusHelper()

    private val commonBusViewModel: CommonBusViewModel by viewModels()

    val mCommonBusViewModel: CommonBusViewModel
        @JvmName("commonBusViewModelValue") get() = commonBusViewModel

    fun getMCommonBusViewModel(): CommonBusViewModel = commonBusViewModel

    private var mResourceBarFlags = 0
    private var mResourceBar: LinearLayout? = null
    private val mBarSwitches = linkedMapOf<Int, CheckBox>()
    private var mSilentSwitch = false

    fun addResourceBarFlag(flag: Int) {
        mResourceBarFlags = mResourceBarFlags or flag
        refreshResourceBar()
    }

    fun removeResourceBarFlag(flag: Int) {
        mResourceBarFlags = mResourceBarFlags and flag.inv()
        refreshResourceBar()
    }

    fun hasResourceBarFlag(flag: Int): Boolean = mResourceBarFlags and flag == flag

    /** Whether the bar's female-voice switch is on. */
    fun isSoundCheckedV2(): Boolean = mBarSwitches[FLAG_FEMALE_SOUND]?.isChecked == true

    /** Shows the favourite switch as [collected] without telling the page. */
    fun checkFavourite(collected: Boolean) = setSwitch(FLAG_FAVOURITE, collected)

    /** Sets the translation switches to [checked] (the page is told). */
    fun checkTranslate(checked: Boolean) {
        mBarSwitches[FLAG_TRANSLATION]?.isChecked = checked
        mBarSwitches[FLAG_TEXT_TRANSLATION]?.isChecked = checked
    }

    /** Replaces the label of the translation switches (e.g. "EN"). */
    fun coverTranslateText(text: String) {
        mBarSwitches[FLAG_TRANSLATION]?.text = text
        mBarSwitches[FLAG_TEXT_TRANSLATION]?.text = text
    }

    private fun setSwitch(flag: Int, checked: Boolean) {
        mSilentSwitch = true
        mBarSwitches[flag]?.isChecked = checked
        mSilentSwitch = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val statusContainer = super.onCreateView(inflater, container, savedInstanceState)
        val context = inflater.context
        val bar = LinearLayout(context).apply {
            id = R.id.busResourceBar
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        mBarSwitches.clear()
        BAR_SWITCHES.forEach { (flag, label) ->
            val box = CheckBox(context).apply {
                id = View.generateViewId()
                tag = flag
                setText(label)
                setOnCheckedChangeListener { _: CompoundButton, checked: Boolean -> onBarSwitch(flag, checked) }
            }
            mBarSwitches[flag] = box
            bar.addView(box)
        }
        mResourceBar = bar
        refreshResourceBar()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(statusContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    private fun onBarSwitch(flag: Int, checked: Boolean) {
        if (mSilentSwitch) return
        val page = this as? IBaseProcessing ?: return
        when (flag) {
            FLAG_FAVOURITE -> page.onFavouriteCheck(checked)
            FLAG_TRANSLATION, FLAG_TEXT_TRANSLATION -> page.onTranslateCheck(checked)
            FLAG_CHINESE -> page.onChineseCheck(checked)
            FLAG_OTHER_LANGUAGE -> page.onOtherLanCheck(checked)
            FLAG_FEMALE_SOUND -> page.onSoundSwitched(checked)
        }
    }

    private fun refreshResourceBar() {
        mBarSwitches.forEach { (flag, box) -> box.visibility = if (hasResourceBarFlag(flag)) View.VISIBLE else View.GONE }
        mResourceBar?.visibility = if (mBarSwitches.keys.any { hasResourceBarFlag(it) }) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        mResourceBar = null
        mBarSwitches.clear()
        super.onDestroyView()
    }

    /** Every item is done (the last "next" was pressed): the page saves and opens the result. */
    abstract fun handleFinish()

    companion object {
        const val FLAG_FAVOURITE = 2
        const val FLAG_OTHER_LANGUAGE = 4
        const val FLAG_TRANSLATION = 8
        const val FLAG_CHINESE = 16
        const val FLAG_TEXT_TRANSLATION = 1024
        const val FLAG_FEMALE_SOUND = 2048

        private val BAR_SWITCHES = listOf(
            FLAG_FAVOURITE to R.string.bus_bar_favourite,
            FLAG_OTHER_LANGUAGE to R.string.bus_bar_other_language,
            FLAG_TRANSLATION to R.string.bus_bar_translation,
            FLAG_CHINESE to R.string.bus_bar_chinese,
            FLAG_TEXT_TRANSLATION to R.string.bus_bar_translation,
            FLAG_FEMALE_SOUND to R.string.bus_bar_female_voice
        )
    }
}

/**
 * An exercise of several items shown one at a time: [mDataList] holds the items, [mCurrentIndex]
 * the one shown. Moving ([moveToNext], [moveToPosition], or the pager reporting
 * [indexChangeTo]) runs [beforeIndexChange], moves the view ([handleChange]) and then
 * [afterIndexChange]; "next" on the last item runs [handleFinish].
 */
abstract class ExercisesWithIndexFragment<W, E> : ExercisesBaseFragment<W>() {
    private var dataList: MutableList<E> = ArrayList()
    private var currentIndex = 0
    private var indexShown = false

    var mDataList: MutableList<E>
        @JvmName("dataListValue") get() = dataList
        @JvmName("dataListAssign") set(value) { dataList = value }

    fun getMDataList(): MutableList<E> = dataList

    fun setMDataList(list: List<E>) {
        if (list === dataList) return
        dataList = ArrayList(list)
    }

    val mCurrentIndex: Int
        @JvmName("currentIndexValue") get() = currentIndex

    fun getMCurrentIndex(): Int = currentIndex

    /** The item shown. */
    val mCurrentData: E
        @JvmName("currentDataValue") get() = dataList[currentIndex]

    fun getMCurrentData(): E = mCurrentData

    /** The item [index] is now shown (the pager moved there, or a move asked for it). */
    fun indexChangeTo(index: Int) {
        if (index < 0 || index >= dataList.size) return
        if (indexShown && index == currentIndex) return
        val from = currentIndex
        beforeIndexChange(index)
        currentIndex = index
        indexShown = true
        afterIndexChange(from, index)
    }

    /** Shows item [pos] (kept within the list). */
    @JvmOverloads
    fun moveToPosition(pos: Int, hasAnim: Boolean = true) {
        if (dataList.isEmpty()) return
        val target = pos.coerceIn(0, dataList.size - 1)
        val from = currentIndex
        val changes = !indexShown || target != currentIndex
        if (changes) {
            beforeIndexChange(target)
            currentIndex = target
            indexShown = true
        }
        handleChange(target, hasAnim)
        if (changes) afterIndexChange(from, target)
    }

    /** Shows the next item, or finishes after the last; with [delay] (ms) it happens later. */
    @JvmOverloads
    fun moveToNext(delay: Long = 0) {
        if (delay > 0) {
            handler.postDelayed({ if (isAdded) moveToNext() }, delay)
            return
        }
        if (!indexShown && dataList.isNotEmpty()) {
            // nothing shown yet (a challenge's start): the first move shows the item it starts at
            moveToPosition(currentIndex, true)
        } else if (currentIndex >= dataList.size - 1) {
            handleFinish()
        } else {
            moveToPosition(currentIndex + 1, true)
        }
    }

    /** Shows the previous item, if any. */
    fun moveToPrevious() {
        if (currentIndex > 0) moveToPosition(currentIndex - 1, true)
    }

    open fun beforeIndexChange(index: Int) {}

    /** Moves the card's pager (or list) to [pos]. */
    abstract fun handleChange(pos: Int, hasAnim: Boolean)

    open fun afterIndexChange(from: Int, index: Int) {}
}

/** An exercise shown as one whole (a passage, a dialogue): [mCurrentData] is set by the card. */
abstract class ExercisesNoIndexFragment<W, E> : ExercisesBaseFragment<W>() {
    abstract var mCurrentData: E

    override fun handleFinish() {}
}
