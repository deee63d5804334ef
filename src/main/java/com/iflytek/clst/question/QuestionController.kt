package com.iflytek.clst.question

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.iflytek.library_business.media.AudioPlayManager
import com.iflytek.library_business.media.AudioState

/** What a question reports to the flow it is answered in. */
interface QuestionLogic {
    /** The user changed the answer of [question] (not yet submitted). */
    fun onQuestionAnswerUpdate(question: QuestionEntity) {}
}

/**
 * Ties a run's questions to the screen that shows them: [dataSet] holds the questions, [navigator]
 * pages through them, [player] plays their audio, [logic] is told about answer changes, [options]
 * carries the run's logic and scene.
 */
class QuestionController(val owner: LifecycleOwner) {
    val logic: QuestionLogic = owner as? QuestionLogic ?: object : QuestionLogic {}
    val options = Options()
    val dataSet = QuestionDataSet()
    val navigator = QuestionNavigator(this)
    val player = QuestionPlayer()

    class Options {
        var logicTypes: LogicTypes = LogicTypes.None
        var sceneTypes: SceneTypes = SceneTypes.Answer
    }
}

/** The questions of a run, in order. */
class QuestionDataSet {
    val dataSetList: MutableList<QuestionEntity> = mutableListOf()

    fun setup(list: List<QuestionEntity>) {
        dataSetList.clear()
        dataSetList.addAll(list)
    }
}

/** Pages through the questions of a run, one item fragment a page. */
class QuestionNavigator(private val controller: QuestionController) {
    private var pager: ViewPager2? = null
    private val selectListeners = mutableListOf<(Int) -> Unit>()

    val currentIndex: Int get() = pager?.currentItem ?: 0

    /** Shows the questions in [vp], starting at the 1-based [initialIndex] (others start at the first). */
    fun setup(host: Fragment, vp: ViewPager2, initialIndex: Int) {
        pager = vp
        val list = controller.dataSet.dataSetList
        vp.adapter = object : FragmentStateAdapter(host) {
            override fun getItemCount() = list.size
            override fun createFragment(position: Int): Fragment =
                list[position].questionType.newFragment().also { f ->
                    f.arguments = (f.arguments ?: android.os.Bundle()).apply { putInt(KQuestionItemFragment.KEY_INDEX, position) }
                }
        }
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectListeners.forEach { it(position) }
            }
        })
        val start = if (initialIndex in 1..list.size) initialIndex - 1 else 0
        vp.setCurrentItem(start, false)
        if (start == 0) selectListeners.forEach { it(0) }
    }

    fun addOnSelectedListener(listener: (Int) -> Unit) {
        selectListeners += listener
    }

    /** Moves to the next question; false at the last one. */
    fun next(): Boolean {
        val vp = pager ?: return false
        if (vp.currentItem + 1 >= controller.dataSet.dataSetList.size) return false
        vp.setCurrentItem(vp.currentItem + 1, true)
        return true
    }
}

/** Plays a run's audio through the app's player; [state] follows it. */
class QuestionPlayer {
    val state: LiveData<AudioState> get() = AudioPlayManager.state
    private var animView: View? = null

    /** Plays [url]; [view] shows it playing until the audio stops. A second tap on the same audio stops it. */
    fun play(url: String, view: View? = null) {
        if (AudioPlayManager.isPlaying(url)) {
            AudioPlayManager.end(true)
            return
        }
        animView?.isActivated = false
        animView = view
        AudioPlayManager.start(url, url)
    }

    /** Marks the playing view by [state]: activated while playing, not otherwise. */
    fun updateAnim(state: AudioState) {
        val v = animView ?: return
        v.isActivated = state == AudioState.Started || state is AudioState.Progress
        if (v is ImageView) v.alpha = if (v.isActivated) 0.6f else 1f
        if (!v.isActivated) animView = null
    }
}

/** Shows [state] on the view [player] is playing for. */
fun updateAnim(player: QuestionPlayer, state: AudioState) = player.updateAnim(state)
