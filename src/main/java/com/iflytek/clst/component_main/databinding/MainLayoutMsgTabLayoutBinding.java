/*
 * Binds a layout whose root view is a CommonDotTextView from library_business, exposing it both
 * through getRoot and as tabDotTitleTv. Callers either inflate R.layout.main_layout_msg_tab_layout
 * or pass an existing view to bind; both paths end in the private constructor.
 */
package com.iflytek.clst.component_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_main.R;
import com.iflytek.library_business.widget.CommonDotTextView;

public final class MainLayoutMsgTabLayoutBinding implements ViewBinding {
  @NonNull
  private final CommonDotTextView rootView;

  @NonNull
  public final CommonDotTextView tabDotTitleTv;

  private MainLayoutMsgTabLayoutBinding(@NonNull CommonDotTextView rootView,
      @NonNull CommonDotTextView tabDotTitleTv) {
    this.rootView = rootView;
    this.tabDotTitleTv = tabDotTitleTv;
  }

  @Override
  @NonNull
  public CommonDotTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainLayoutMsgTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLayoutMsgTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; when true, the view is attached by the
    // explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.main_layout_msg_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainLayoutMsgTabLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root is the tab view itself.
    CommonDotTextView tabDotTitleTv = (CommonDotTextView) rootView;

    return new MainLayoutMsgTabLayoutBinding((CommonDotTextView) rootView, tabDotTitleTv);
  }
}
