/*
 * Gives typed access to the right-answer banner: a LinearLayout root with a plain TextView and a
 * CommonPinyinTextView for the correct answer. bind is used both by the inflate overloads and by
 * BusFragmentCommonSequencingSentencesBinding on its included banner. It checks correctText before
 * correctPyText and throws naming the first one missing.
 */
package com.iflytek.library_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.library_business.R;
import com.iflytek.library_business.widget.CommonPinyinTextView;

/**
 * Binding for bus_layout_right_answer_banner.
 */
public final class BusLayoutRightAnswerBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView correctText;

  @NonNull
  public final CommonPinyinTextView correctPyText;

  private BusLayoutRightAnswerBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView correctText, @NonNull CommonPinyinTextView correctPyText) {
    this.rootView = rootView;
    this.correctText = correctText;
    this.correctPyText = correctPyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusLayoutRightAnswerBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusLayoutRightAnswerBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bus_layout_right_answer_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches only the descendants of rootView. A root that is not a ViewGroup
   * therefore finds nothing, and bind throws naming correctText.
   */
  @NonNull
  public static BusLayoutRightAnswerBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.correctText;
      TextView correctText = ViewBindings.findChildViewById(rootView, id);
      if (correctText == null) {
        break missingId;
      }

      id = R.id.correctPyText;
      CommonPinyinTextView correctPyText = ViewBindings.findChildViewById(rootView, id);
      if (correctPyText == null) {
        break missingId;
      }

      // Both lookups succeeded here; the cast then needs the banner's root to be a LinearLayout,
      // or it throws ClassCastException.
      return new BusLayoutRightAnswerBannerBinding((LinearLayout) rootView, correctText, correctPyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
