/*
 * Holds the two views of the qu_report_group layout, a title TextView and a body LinearLayout
 * under a LinearLayout root. bind finds title_tv then body_content and throws a
 * NullPointerException naming the first missing one, so a binding it returns has both.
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

/** Binding for qu_report_group: the views its callers use. */
public final class QuReportGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout bodyContent;

  private QuReportGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTv, @NonNull LinearLayout bodyContent) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.bodyContent = bodyContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuReportGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the returned root is free for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuReportGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; attaching waits for the attachToParent
    // check.
    View root = inflater.inflate(R.layout.qu_report_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuReportGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the error after the block can name it.
      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.body_content;
      LinearLayout bodyContent = ViewBindings.findChildViewById(rootView, id);
      if (bodyContent == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the root is not a LinearLayout.
      return new QuReportGroupBinding((LinearLayout) rootView, titleTv, bodyContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
