/*
 * Gives typed access to the qu_question_group_choice_fragment layout: a NestedScrollView root with
 * a title TextView and three LinearLayouts, for the explanation, the body and the question group.
 * bind looks the ids up in the order title, explain, body, group, so when several are absent the
 * error names the first of those; once all four are found it returns a binding whose fields never
 * change.
 */
package com.iflytek.clst.question.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.question.R;

/** Binding for qu_question_group_choice_fragment: the views its callers use. */
public final class QuQuestionGroupChoiceFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView questionTitleTv;

  /**
   * Looked up before body_content, so its absence is what the error reports even if the body is
   * missing too.
   */
  @NonNull
  public final LinearLayout explainContainer;

  @NonNull
  public final LinearLayout bodyContent;

  @NonNull
  public final LinearLayout questionGroupLl;

  private QuQuestionGroupChoiceFragmentBinding(@NonNull NestedScrollView rootView, @NonNull TextView questionTitleTv, @NonNull LinearLayout explainContainer, @NonNull LinearLayout bodyContent, @NonNull LinearLayout questionGroupLl) {
    this.rootView = rootView;
    this.questionTitleTv = questionTitleTv;
    this.explainContainer = explainContainer;
    this.bodyContent = bodyContent;
    this.questionGroupLl = questionGroupLl;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuQuestionGroupChoiceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller must add the returned root to a view tree
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuQuestionGroupChoiceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qu_question_group_choice_fragment, parent, false);
    // Attaching happens here rather than in LayoutInflater.inflate, so the root is added once and
    // then bound.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuQuestionGroupChoiceFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.question_title_tv;
      TextView questionTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (questionTitleTv == null) {
        break missingId;
      }

      id = R.id.explain_container;
      LinearLayout explainContainer = ViewBindings.findChildViewById(rootView, id);
      if (explainContainer == null) {
        break missingId;
      }

      id = R.id.body_content;
      LinearLayout bodyContent = ViewBindings.findChildViewById(rootView, id);
      if (bodyContent == null) {
        break missingId;
      }

      id = R.id.question_group_ll;
      LinearLayout questionGroupLl = ViewBindings.findChildViewById(rootView, id);
      if (questionGroupLl == null) {
        break missingId;
      }

      // All four children were found; the NestedScrollView cast is the last thing that can fail.
      return new QuQuestionGroupChoiceFragmentBinding((NestedScrollView) rootView, questionTitleTv, explainContainer, bodyContent, questionGroupLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
