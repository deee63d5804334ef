/*
 * Holds the views of the qu_speaking_question layout: under a LinearLayout root, a title TextView,
 * a body LinearLayout, a score TextView and play and record views typed as TextView. inflate
 * builds the tree and bind resolves the five ids in the order title, body, score, play, record,
 * throwing a NullPointerException that names the first missing one; a binding is created only when
 * all five exist.
 */
package com.iflytek.clst.question.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.question.R;

/** Binding for qu_speaking_question: the views its callers use. */
public final class QuSpeakingQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView questionTitleTv;

  @NonNull
  public final LinearLayout bodyContent;

  @NonNull
  public final TextView scoreTv;

  /**
   * play_btn and record_btn are bound as TextView, so only TextView methods are available on them
   * without a cast.
   */
  @NonNull
  public final TextView playBtn;

  @NonNull
  public final TextView recordBtn;

  private QuSpeakingQuestionBinding(@NonNull LinearLayout rootView, @NonNull TextView questionTitleTv, @NonNull LinearLayout bodyContent, @NonNull TextView scoreTv, @NonNull TextView playBtn, @NonNull TextView recordBtn) {
    this.rootView = rootView;
    this.questionTitleTv = questionTitleTv;
    this.bodyContent = bodyContent;
    this.scoreTv = scoreTv;
    this.playBtn = playBtn;
    this.recordBtn = recordBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuSpeakingQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuSpeakingQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false gives the root layout params from it without adding
    // it; the explicit addView below then attaches it once.
    View root = inflater.inflate(R.layout.qu_speaking_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuSpeakingQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.question_title_tv;
      TextView questionTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (questionTitleTv == null) {
        break missingId;
      }

      id = R.id.body_content;
      LinearLayout bodyContent = ViewBindings.findChildViewById(rootView, id);
      if (bodyContent == null) {
        break missingId;
      }

      id = R.id.score_tv;
      TextView scoreTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.play_btn;
      TextView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.record_btn;
      TextView recordBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new QuSpeakingQuestionBinding((LinearLayout) rootView, questionTitleTv, bodyContent, scoreTv, playBtn, recordBtn);
    }
    // The message carries the full resource name of the id that ended the lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
