/*
 * Holds the views of the qu_open_question layout, whose root is a NestedScrollView with a title
 * TextView, a LinearLayout body, an EditText and a TextView for the answer. inflate creates the
 * tree and bind resolves the four ids in turn; the first missing id stops the lookup and is named
 * in a NullPointerException, so no binding exists with a null field.
 */
package com.iflytek.clst.question.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.question.R;

/** Binding for qu_open_question: the views its callers use. */
public final class QuOpenQuestionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView questionTitleTv;

  @NonNull
  public final LinearLayout bodyContent;

  @NonNull
  public final EditText answerEt;

  @NonNull
  public final TextView answerTv;

  private QuOpenQuestionBinding(@NonNull NestedScrollView rootView, @NonNull TextView questionTitleTv, @NonNull LinearLayout bodyContent, @NonNull EditText answerEt, @NonNull TextView answerTv) {
    this.rootView = rootView;
    this.questionTitleTv = questionTitleTv;
    this.bodyContent = bodyContent;
    this.answerEt = answerEt;
    this.answerTv = answerTv;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same NestedScrollView object that bind received.
    return rootView;
  }

  @NonNull
  public static QuOpenQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuOpenQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Without a parent the root's own layout attributes have nothing to resolve against; passing
    // one lets it build layout params without being attached yet.
    View root = inflater.inflate(R.layout.qu_open_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuOpenQuestionBinding bind(@NonNull View rootView) {
    int id;
    // Every check below jumps past this block on failure with id still holding the id just tried.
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

      id = R.id.answer_et;
      EditText answerEt = ViewBindings.findChildViewById(rootView, id);
      if (answerEt == null) {
        break missingId;
      }

      id = R.id.answer_tv;
      TextView answerTv = ViewBindings.findChildViewById(rootView, id);
      if (answerTv == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a NestedScrollView.
      return new QuOpenQuestionBinding((NestedScrollView) rootView, questionTitleTv, bodyContent, answerEt, answerTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
