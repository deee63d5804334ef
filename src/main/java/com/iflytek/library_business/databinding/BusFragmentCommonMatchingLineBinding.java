/*
 * Gives typed access to the views of the bus_fragment_common_matching_line layout. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up each of the seven
 * required children by id and wraps the right-answer banner subtree in its own binding. It
 * constructs the instance only when every lookup succeeds; otherwise it throws, naming the first
 * missing id.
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
import androidx.viewpager2.widget.ViewPager2;
import com.iflytek.library_business.R;

/**
 * Binding for bus_fragment_common_matching_line.
 */
public final class BusFragmentCommonMatchingLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPageIndex;

  @NonNull
  public final ViewPager2 contentRv;

  /**
   * Built by BusLayoutMatchingLineRightAnswerBinding.bind over the banner's root view, so a banner
   * that lacks its inner line view makes this class's bind throw as well.
   */
  @NonNull
  public final BusLayoutMatchingLineRightAnswerBinding rightAnswerBanner;

  @NonNull
  public final TextView tvJump;

  @NonNull
  public final TextView rightAnsBtn;

  @NonNull
  public final TextView submitBtn;

  @NonNull
  public final TextView nextBtn;

  private BusFragmentCommonMatchingLineBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPageIndex, @NonNull ViewPager2 contentRv, @NonNull BusLayoutMatchingLineRightAnswerBinding rightAnswerBanner, @NonNull TextView tvJump, @NonNull TextView rightAnsBtn, @NonNull TextView submitBtn, @NonNull TextView nextBtn) {
    this.rootView = rootView;
    this.tvPageIndex = tvPageIndex;
    this.contentRv = contentRv;
    this.rightAnswerBanner = rightAnswerBanner;
    this.tvJump = tvJump;
    this.rightAnsBtn = rightAnsBtn;
    this.submitBtn = submitBtn;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusFragmentCommonMatchingLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false and then adds the root by hand. The parent still supplies layout
   * params, while bind gets the layout's own root rather than the parent. A true attachToParent
   * with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static BusFragmentCommonMatchingLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bus_fragment_common_matching_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusFragmentCommonMatchingLineBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a null result breaks out of this block, id
    // still holds the id that failed. Lookups run in field order, so only the first absent view is
    // reported.
    missingId: {
      id = R.id.tvPageIndex;
      TextView tvPageIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvPageIndex == null) {
        break missingId;
      }

      id = R.id.contentRv;
      ViewPager2 contentRv = ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }

      id = R.id.rightAnswerBanner;
      View rightAnswerBanner_ = ViewBindings.findChildViewById(rootView, id);
      if (rightAnswerBanner_ == null) {
        break missingId;
      }
      BusLayoutMatchingLineRightAnswerBinding rightAnswerBanner = BusLayoutMatchingLineRightAnswerBinding.bind(rightAnswerBanner_);

      id = R.id.tvJump;
      TextView tvJump = ViewBindings.findChildViewById(rootView, id);
      if (tvJump == null) {
        break missingId;
      }

      id = R.id.rightAnsBtn;
      TextView rightAnsBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightAnsBtn == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new BusFragmentCommonMatchingLineBinding((LinearLayout) rootView, tvPageIndex, contentRv, rightAnswerBanner, tvJump, rightAnsBtn, submitBtn, nextBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
