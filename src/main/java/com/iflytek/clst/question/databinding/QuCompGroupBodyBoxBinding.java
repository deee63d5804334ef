/*
 * Binds the qu_comp_group_body_box layout: a LinearLayout root with a title TextView, a
 * LinearLayout for the body, a FlexboxLayout for the options and a plain divider View. bind checks
 * the four ids in the order title, body, options, divider and stops at the first that has no match
 * under the root, throwing a NullPointerException with that id's resource name; otherwise it wraps
 * them in a binding whose fields are fixed from then on.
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
import com.google.android.flexbox.FlexboxLayout;
import com.iflytek.clst.question.R;

/** Binding for qu_comp_group_body_box: the views its callers use. */
public final class QuCompGroupBodyBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView questionTitleTv;

  @NonNull
  public final LinearLayout questionBodyLl;

  @NonNull
  public final FlexboxLayout questionOptionsFl;

  /**
   * Typed only as View, so callers get no widget-specific methods on it without a cast.
   */
  @NonNull
  public final View divider;

  private QuCompGroupBodyBoxBinding(@NonNull LinearLayout rootView, @NonNull TextView questionTitleTv, @NonNull LinearLayout questionBodyLl, @NonNull FlexboxLayout questionOptionsFl, @NonNull View divider) {
    this.rootView = rootView;
    this.questionTitleTv = questionTitleTv;
    this.questionBodyLl = questionBodyLl;
    this.questionOptionsFl = questionOptionsFl;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuCompGroupBodyBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuCompGroupBodyBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qu_comp_group_body_box, parent, false);
    // attachToParent true adds the root to parent here, so parent must not then be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuCompGroupBodyBoxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.question_title_tv;
      TextView questionTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (questionTitleTv == null) {
        break missingId;
      }

      id = R.id.question_body_ll;
      LinearLayout questionBodyLl = ViewBindings.findChildViewById(rootView, id);
      if (questionBodyLl == null) {
        break missingId;
      }

      id = R.id.question_options_fl;
      // FlexboxLayout comes from the flexbox library, not the platform, and is checked like the
      // others.
      FlexboxLayout questionOptionsFl = ViewBindings.findChildViewById(rootView, id);
      if (questionOptionsFl == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new QuCompGroupBodyBoxBinding((LinearLayout) rootView, questionTitleTv, questionBodyLl, questionOptionsFl, divider);
    }
    // getResourceName turns the numeric id into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
