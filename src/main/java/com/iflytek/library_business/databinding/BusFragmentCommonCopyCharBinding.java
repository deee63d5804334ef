/*
 * Gives typed access to the copy character layout: a page index text, a ViewPager2 and three text
 * views used as actions. inflate creates the layout and calls bind, and bind may also take a root
 * inflated elsewhere. Every view is required: bind checks them in order and throws a
 * NullPointerException naming the first absent ID. Otherwise it returns a binding whose fields
 * stay fixed.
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
 * Binding for bus_fragment_common_copy_char.
 */
public final class BusFragmentCommonCopyCharBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPageIndex;

  /**
   * Named rvContent but typed ViewPager2; bind assigns it from the view carrying R.id.rvContent.
   */
  @NonNull
  public final ViewPager2 rvContent;

  @NonNull
  public final TextView searchPlayBtn;

  @NonNull
  public final TextView searchClearBtn;

  @NonNull
  public final TextView tvMoveNext;

  private BusFragmentCommonCopyCharBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPageIndex, @NonNull ViewPager2 rvContent, @NonNull TextView searchPlayBtn, @NonNull TextView searchClearBtn, @NonNull TextView tvMoveNext) {
    this.rootView = rootView;
    this.tvPageIndex = tvPageIndex;
    this.rvContent = rvContent;
    this.searchPlayBtn = searchPlayBtn;
    this.searchClearBtn = searchClearBtn;
    this.tvMoveNext = tvMoveNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusFragmentCommonCopyCharBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusFragmentCommonCopyCharBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument is always false in this call; attaching, when asked for, happens
    // separately below.
    View root = inflater.inflate(R.layout.bus_fragment_common_copy_char, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusFragmentCommonCopyCharBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvPageIndex;
      TextView tvPageIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvPageIndex == null) {
        break missingId;
      }

      // Each lookup overwrites id first; if tvPageIndex is found and rvContent is not, the break
      // leaves id at R.id.rvContent, which the message then names.
      id = R.id.rvContent;
      ViewPager2 rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.searchPlayBtn;
      TextView searchPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchPlayBtn == null) {
        break missingId;
      }

      id = R.id.searchClearBtn;
      TextView searchClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchClearBtn == null) {
        break missingId;
      }

      id = R.id.tvMoveNext;
      TextView tvMoveNext = ViewBindings.findChildViewById(rootView, id);
      if (tvMoveNext == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null, and returns from inside the labeled
      // block so the throw after it is skipped.
      return new BusFragmentCommonCopyCharBinding((LinearLayout) rootView, tvPageIndex, rvContent, searchPlayBtn, searchClearBtn, tvMoveNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
