/*
 * Binds the qu_report_item layout: under a LinearLayout root, a title TextView, an answer
 * TextView, an audio ImageView and a score TextView. Either inflate overload inflates the layout
 * and calls bind, which checks the four ids in the order title, answer, audio, score and throws on
 * the first missing one with its resource name, so every returned binding has all four views.
 */
package com.iflytek.clst.question.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.question.R;

/** Binding for qu_report_item: the views its callers use. */
public final class QuReportItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView answerTv;

  @NonNull
  public final ImageView audioIv;

  @NonNull
  public final TextView scoreTv;

  private QuReportItemBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTv, @NonNull TextView answerTv, @NonNull ImageView audioIv, @NonNull TextView scoreTv) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.answerTv = answerTv;
    this.audioIv = audioIv;
    this.scoreTv = scoreTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root that bind was given.
    return rootView;
  }

  @NonNull
  public static QuReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation: true adds the root to parent, which must then be
    // non-null.
    View root = inflater.inflate(R.layout.qu_report_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuReportItemBinding bind(@NonNull View rootView) {
    int id;
    // A layout lacking both audio_iv and score_tv reports only audio_iv, since it is checked
    // first.
    missingId: {
      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.answer_tv;
      TextView answerTv = ViewBindings.findChildViewById(rootView, id);
      if (answerTv == null) {
        break missingId;
      }

      id = R.id.audio_iv;
      ImageView audioIv = ViewBindings.findChildViewById(rootView, id);
      if (audioIv == null) {
        break missingId;
      }

      id = R.id.score_tv;
      TextView scoreTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTv == null) {
        break missingId;
      }

      // Only reached with all four views found; the root must also be a LinearLayout for the cast.
      return new QuReportItemBinding((LinearLayout) rootView, titleTv, answerTv, audioIv, scoreTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
