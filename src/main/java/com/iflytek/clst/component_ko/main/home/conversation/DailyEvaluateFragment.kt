/*
 * Shows one daily pronunciation item, taken by position from the parent fragment's KoViewModel,
 * and lets the user play the standard audio, record an evaluation through EvaluateManager and
 * replay their own recording with its score. setup first restores any answer saved under today's
 * date and the position into the QuestionEntity, then renders it through setQuestionContent and
 * setUserAudio, then wires the clicks. A mic click registers the countdown and start/end observers
 * before calling manager.start. The end callback saves a Result and renders both views again, so
 * the entity is the state that restore, evaluation and rendering all share.
 */
package com.iflytek.clst.component_ko.main.home.conversation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.databinding.KoDailyEvaluateFragmentBinding
import com.iflytek.clst.component_ko.main.KoViewModel
import com.iflytek.clst.question.EvaluateManager
import com.iflytek.clst.question.QuestionEntity
import com.iflytek.clst.question.ScoreState
import com.iflytek.clst.question.StateOfEvaluate
import com.iflytek.ksf.component.TypefaceKt
import com.iflytek.ksf.component.onClick
import com.iflytek.ksf.component.phonetic.PhoneticConverter
import com.iflytek.ksf.view.AppContext
import com.iflytek.ksf.view.KsfFragment
import com.iflytek.library_business.media.AudioPlayManager
import com.iflytek.library_business.media.AudioState
import com.iflytek.library_business.storage.KPref
import com.iflytek.library_business.utils.JsonParser
import com.iflytek.library_business.utils.ViewModelFactory
import com.iflytek.library_business.utils.showGif
import com.iflytek.library_business.utils.showStaticGif
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DailyEvaluateFragment : KsfFragment<KoDailyEvaluateFragmentBinding>() {
    private val viewModel by lazy {
        // Scoped to the parent fragment, so this item shares the KoViewModel and its dailyData
        // list with its siblings; this throws if there is no parent fragment.
        ViewModelProvider(parentFragment ?: error("Activity Not Attach"), ViewModelFactory(arguments)).get(
            KoViewModel::class.java
        )
    }

    /**
     * One manager per fragment; its evaluateState, remindTime and observe callbacks drive the
     * recording UI in setup.
     */
    val manager = EvaluateManager()

    private val pref by lazy {
        KPref(AppContext.application.getSharedPreferences("gclp", Context.MODE_PRIVATE))
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): KoDailyEvaluateFragmentBinding = KoDailyEvaluateFragmentBinding.inflate(inflater, container, false)

    override fun setup() {
        // Reads the position that newInstance stored under the same key.
        val position = ctx.arguments!!.getInt(KEY)
        // With no loaded data for this position, setup returns before any click listener is
        // attached, so the page stays inert.
        val entity = viewModel.dailyData.value?.get(position) ?: return
        val daily = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        // Delegated through pref under a key made from today's date and the position (position 3
        // gives a key ending in "-3"). Saved answers therefore belong to one day and one item. The
        // empty string is what an unsaved key yields, which the blank check below treats as
        // nothing to restore.
        var answerPref by pref.use("", "$daily-${position}")

        // A restored answer marks the entity Done and puts the saved XML into each body item by
        // index. Items past the end of the saved list keep their current content.
        answerPref.takeIf { it.isNotBlank() }?.let {
            JsonParser.gson.fromJson(it, Result::class.java)
        }?.also { // 如果有答案 则填充
            entity.evaluateResource.userAudio = it.userAudio
            entity.userScore = it.userScore
            entity.evaluateResource.stateOfEvaluate = StateOfEvaluate.Done
            entity.body.forEachIndexed { index, result ->
                result.content = it.renderXml.getOrNull(index) ?: result.content
            }
        }
        setQuestionContent(entity)
        setUserAudio(entity)
        bindingView.standardAudioIv.onClick {
            val standard = entity.evaluateResource.audioFile1 ?: return@onClick

            // Tapping while this same file plays ends playback instead of restarting it.
            if (AudioPlayManager.isPlaying(standard)) {
                AudioPlayManager.end(true)
                return@onClick
            }

            // The first callback shows the play icon and the second shows the pause icon, each
            // also toggling the parent's scrolling.
            AudioPlayManager.observerPlay(this@DailyEvaluateFragment, standard, {
                (parentFragment as? KoHomeConversationFragment)?.disabledScroll(false)
                bindingView.standardAudioIv.setImageResource(R.drawable.bus_standard_audio_play)
            }, {
                (parentFragment as? KoHomeConversationFragment)?.disabledScroll(true)
                bindingView.standardAudioIv.setImageResource(R.drawable.bus_standard_audio_pause)
            })

            AudioPlayManager.start(standard, standard, force = false)
        }

        bindingView.waveGiv.onClick {
            // Stops only a recording that is running and that tryStop accepts. The progress bar
            // stays visible until the end callback hides it.
            if (manager.evaluateState.value == AudioState.Started && manager.tryStop()) {
                bindingView.waveGiv.visibility = View.GONE // 隐藏波浪纹
                bindingView.counterTv.visibility = View.GONE
                showStaticGif(requireActivity(), R.drawable.bus_evaluate_wave, bindingView.waveGiv)
                bindingView.progressPb.visibility = View.VISIBLE // 显示加载动画
            }
        }

        bindingView.micIv.onClick {
            // 首次回调的剩余时间被忽略
            val timeObserver = IgnoreFirstObserver<AudioState> {
                if (it is AudioState.Progress) {
                    // remindTime is in milliseconds and is divided as a Long, so 4500 shows as
                    // "4s".
                    bindingView.counterTv.text =
                        "${com.iflytek.ksf.component.getString(R.string.ko_count_down_comm)} ${it.remindTime / 1000}s"

                    if (it.remindTime <= 0L) {
                        // Once the countdown reaches zero this observer detaches, so later values
                        // do not rewrite the counter.
                        manager.remindTime.removeObservers(this@DailyEvaluateFragment)
                    }
                }
            }
            // The first value is skipped because observing delivers the latest value at once,
            // which may be left over from an earlier run.
            manager.remindTime.observe(this@DailyEvaluateFragment, timeObserver)

            manager.observe(this@DailyEvaluateFragment, start@{
                (parentFragment as? KoHomeConversationFragment)?.disabledScroll(false)
                bindingView.controlFlow.visibility = View.INVISIBLE
                bindingView.waveGiv.visibility = View.VISIBLE
                bindingView.counterTv.visibility = View.VISIBLE
                showGif(requireActivity(), R.drawable.bus_evaluate_wave, bindingView.waveGiv)
            }, end@{
                // Snapshot of the finished evaluation. It is serialised to JSON into answerPref,
                // which the restore block above reads back on the next setup for the same day and
                // position.
                val result = Result(entity.evaluateResource.userAudio.orEmpty(), entity.userScore, entity.evaluateResource.bodyRenderedXml)
                answerPref = JsonParser.toJson(result)
                bindingView.controlFlow.visibility = View.VISIBLE
                bindingView.progressPb.visibility = View.GONE // 隐藏加载动画
                bindingView.waveGiv.visibility = View.GONE // 隐藏波浪纹
                bindingView.counterTv.visibility = View.GONE
                showStaticGif(requireActivity(), R.drawable.bus_evaluate_wave, bindingView.waveGiv)
                (parentFragment as? KoHomeConversationFragment)?.disabledScroll(true)
                // 重新加载
                // 在恢复历史数据和评测结束都调用
                if (entity.evaluateResource.result != null) {
                    setUserAudio(entity)
                    setQuestionContent(entity)
                }
            })

            manager.start(requireActivity(), entity)
        }
    }

    fun setQuestionContent(question: QuestionEntity) {
        // Before an answer exists, each body item is rebuilt from its plain sentence. That
        // overwrites any stale content.
        if (question.evaluateResource.stateOfEvaluate.state < StateOfEvaluate.Answered.state) {
            question.body.forEach { it.content = PhoneticConverter.convertTextToXml(it.sentence) }
        } else {
            // A new evaluation's rendering is in bodyRenderedXml; a restored one is already in content.
            question.body.forEachIndexed { i, b ->
                b.content = question.evaluateResource.bodyRenderedXml.getOrNull(i)?.takeIf { it.isNotBlank() } ?: b.content
            }
        }

        // Only the first body item is displayed.
        question.body.firstOrNull()?.content?.let {
            val convertXmlToSentence = PhoneticConverter.convertXmlToSentence(it)
            bindingView.contentPtv.phonetic = convertXmlToSentence
            bindingView.contentPtv.typeface = TypefaceKt.KAITI
            // A sentence over 25 characters (30, say) drops to 16f. Shorter ones keep the layout's
            // size, which is not reset here.
            if (convertXmlToSentence.characters.size > 25) {
                bindingView.contentPtv.textSize = 16f
            }
        }
    }

    fun setUserAudio(question: QuestionEntity) {
        // The score views only change once the state is Answered or later; otherwise they keep
        // their layout state.
        if (question.evaluateResource.stateOfEvaluate.state >= StateOfEvaluate.Answered.state) {
            val scoreState = ScoreState.from(question.userScore)

            // Truncates rather than rounds, so 87.6 shows as "87".
            bindingView.scoreTv.text = "${question.userScore.toFloat().toInt()}"
            bindingView.scoreTv.setTextColor(Color.parseColor(scoreState.color))
            bindingView.scoreTv.visibility = View.VISIBLE
            bindingView.likeTv.visibility = if (scoreState == ScoreState.GOOD) View.VISIBLE else View.GONE
        }

        // The replay button stays disabled until a recording path exists.
        bindingView.userAudioIv.isEnabled = !question.evaluateResource.userAudio.isNullOrBlank()

        bindingView.userAudioIv.onClick {
            val user = question.evaluateResource.userAudio.orEmpty()

            if (AudioPlayManager.isPlaying(user)) {
                AudioPlayManager.end(true)
                return@onClick
            }
            // A new animator is made on each click. It spins the icon once every 3000 ms,
            // repeating forever until cancelled.
            val animator = ObjectAnimator.ofFloat(bindingView.userAudioIv, "rotation", 0f, 360f)

            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {
                    // Cancelling leaves the icon wherever it stopped, so it is turned back upright
                    // here.
                    bindingView.userAudioIv.rotation = 0f
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            animator.repeatMode = ValueAnimator.RESTART
            animator.repeatCount = ValueAnimator.INFINITE
            animator.duration = 3000

            // The first callback starts the spin and the second cancels it. The parent's scrolling
            // is toggled alongside.
            AudioPlayManager.observerPlay(this@DailyEvaluateFragment, user, {
                (parentFragment as? KoHomeConversationFragment)?.disabledScroll(false)
                animator.start()
            }, {
                (parentFragment as? KoHomeConversationFragment)?.disabledScroll(true)
                animator.cancel()
            })

            AudioPlayManager.start(user, user, force = false)
        }
    }

    /**
     * Drops only the first value it receives and passes every later one to block. The flag is per
     * instance, so each mic click gets a fresh skip.
     */
    class IgnoreFirstObserver<T>(val block: (T) -> Unit) : Observer<T> {
        var ignore: Boolean = true
        override fun onChanged(t: T) {
            if (ignore) {
                ignore = false
                return
            }
            block(t)
        }
    }

    /**
     * The saved form of an answer. renderXml matches body by index when restored.
     */
    data class Result(
        val userAudio: String,
        val userScore: Float,
        val renderXml: List<String>,
    )

    companion object {
        /**
         * Stores the position under the same key that KEY names and that setup reads.
         */
        fun newInstance(position: Int) = DailyEvaluateFragment().apply {
            arguments = bundleOf(
                "KEY_POSITION" to position
            )
        }

        const val KEY = "KEY_POSITION"
    }
}
