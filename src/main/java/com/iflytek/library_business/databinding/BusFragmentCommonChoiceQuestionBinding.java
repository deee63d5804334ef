/*
 * Gives typed access to the choice question layout: a page index text, a ViewPager2 for content,
 * an ImageView, a CommonSingleStateButton and two text views. Construction always passes through
 * bind, whether from one of the inflate overloads or from a caller holding an existing root. bind
 * resolves the six views in order and stops at the first missing one, throwing a
 * NullPointerException that names it.
 */
package com.iflytek.library_business.databinding;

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
import androidx.viewpager2.widget.ViewPager2;
import com.iflytek.library_business.R;
import com.iflytek.library_business.widget.CommonSingleStateButton;

/**
 * Binding for bus_fragment_common_choice_question.
 */
public final class BusFragmentCommonChoiceQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPageIndex;

  @NonNull
  public final ViewPager2 rvContent;

  /**
   * The view with this ID must be an ImageView or a subclass of it; otherwise the assignment from
   * the generic lookup in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView audioSpeedRateIv;

  /**
   * Typed as the CommonSingleStateButton widget, so the layout must declare that class for this
   * ID.
   */
  @NonNull
  public final CommonSingleStateButton multiStateBtn;

  @NonNull
  public final TextView tvJump;

  @NonNull
  public final TextView tvMoveNext;

  private BusFragmentCommonChoiceQuestionBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPageIndex, @NonNull ViewPager2 rvContent, @NonNull ImageView audioSpeedRateIv, @NonNull CommonSingleStateButton multiStateBtn, @NonNull TextView tvJump, @NonNull TextView tvMoveNext) {
    this.rootView = rootView;
    this.tvPageIndex = tvPageIndex;
    this.rvContent = rvContent;
    this.audioSpeedRateIv = audioSpeedRateIv;
    this.multiStateBtn = multiStateBtn;
    this.tvJump = tvJump;
    this.tvMoveNext = tvMoveNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusFragmentCommonChoiceQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument inflate with no parent, so the returned root has no
    // layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusFragmentCommonChoiceQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bus_fragment_common_choice_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusFragmentCommonChoiceQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvPageIndex;
      TextView tvPageIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvPageIndex == null) {
        break missingId;
      }

      id = R.id.rvContent;
      ViewPager2 rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.audioSpeedRateIv;
      ImageView audioSpeedRateIv = ViewBindings.findChildViewById(rootView, id);
      if (audioSpeedRateIv == null) {
        break missingId;
      }

      // The lookup order matches the field order; for example, if both multiStateBtn and
      // tvMoveNext are absent, only multiStateBtn appears in the exception message.
      id = R.id.multiStateBtn;
      CommonSingleStateButton multiStateBtn = ViewBindings.findChildViewById(rootView, id);
      if (multiStateBtn == null) {
        break missingId;
      }

      id = R.id.tvJump;
      TextView tvJump = ViewBindings.findChildViewById(rootView, id);
      if (tvJump == null) {
        break missingId;
      }

      id = R.id.tvMoveNext;
      TextView tvMoveNext = ViewBindings.findChildViewById(rootView, id);
      if (tvMoveNext == null) {
        break missingId;
      }

      return new BusFragmentCommonChoiceQuestionBinding((LinearLayout) rootView, tvPageIndex, rvContent, audioSpeedRateIv, multiStateBtn, tvJump, tvMoveNext);
    }
    // The local variable missingId does not clash with the label of the same name, since Java
    // keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
