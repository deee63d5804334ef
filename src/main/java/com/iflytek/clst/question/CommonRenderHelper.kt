/*
 * Inflates one comment card into the root view, hiding each part whose value is blank and playing
 * the spoken comment when its icon is tapped.
 */
package com.iflytek.clst.question

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.iflytek.clst.question.databinding.QuCommentBinding
import com.iflytek.library_business.api.Comment
import com.iflytek.ksf.component.string

/**
 * Draws shared parts of a report into [root]: the teacher's comment (who wrote it, the text, and
 * the spoken comment to play).
 */
class CommonRenderHelper(
    private val controller: QuestionController?,
    private val activity: FragmentActivity,
    private val root: View,
) {
    fun setupQuestionComment(comment: Comment) {
        // A root that is not a ViewGroup gets nothing. Clearing it first keeps repeated calls from
        // stacking cards.
        val container = root as? ViewGroup ?: return
        container.removeAllViews()
        val binding = QuCommentBinding.inflate(LayoutInflater.from(activity), container, true)
        binding.teacherTv.text = string(R.string.qu_teacher_comment, comment.teacher_name.orEmpty())
        binding.teacherTv.isVisible = !comment.teacher_name.isNullOrBlank()
        binding.contentTv.text = comment.content.orEmpty()
        binding.contentTv.isVisible = !comment.content.isNullOrBlank()
        val audio = comment.audio_url
        binding.audioIv.isVisible = !audio.isNullOrBlank()
        binding.audioIv.setOnClickListener {
            // Without a controller, each tap plays through a new player of its own.
            val player = controller?.player ?: QuestionPlayer()
            audio?.let { player.play(it, binding.audioIv) }
        }
    }
}
