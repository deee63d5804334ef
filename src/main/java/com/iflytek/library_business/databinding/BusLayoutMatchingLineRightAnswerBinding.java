/*
 * Gives typed access to the matching-line right-answer layout, a LinearLayout root around one
 * CommonMatchLineView. Besides its own inflate path, its bind is called by
 * BusFragmentCommonMatchingLineBinding on the included banner view. The checks in bind therefore
 * also decide whether that fragment binding can be built.
 */
package com.iflytek.library_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.library_business.R;
import com.iflytek.library_business.widget.matchingLine.CommonMatchLineView;

/**
 * Binding for bus_layout_matching_line_right_answer.
 */
public final class BusLayoutMatchingLineRightAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonMatchLineView matchingLineView;

  private BusLayoutMatchingLineRightAnswerBinding(@NonNull LinearLayout rootView, @NonNull CommonMatchLineView matchingLineView) {
    this.rootView = rootView;
    this.matchingLineView = matchingLineView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusLayoutMatchingLineRightAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent only for layout params, then attaches with addView when asked,
   * which requires a non-null parent.
   */
  @NonNull
  public static BusLayoutMatchingLineRightAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bus_layout_matching_line_right_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated root, not only one from inflate. The cast below requires that
   * root to be a LinearLayout, so the included banner's root must be one too. A missing
   * matchingLineView throws NullPointerException naming that id.
   */
  @NonNull
  public static BusLayoutMatchingLineRightAnswerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.matchingLineView;
      CommonMatchLineView matchingLineView = ViewBindings.findChildViewById(rootView, id);
      if (matchingLineView == null) {
        break missingId;
      }

      return new BusLayoutMatchingLineRightAnswerBinding((LinearLayout) rootView, matchingLineView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
