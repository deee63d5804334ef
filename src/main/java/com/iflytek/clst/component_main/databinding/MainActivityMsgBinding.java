/*
 * Binds the message screen layout: a LinearLayout root holding a TabLayout and a ViewPager2, both
 * required. inflate adds the root to a parent only on request, and bind checks the views in order,
 * tab bar first.
 */
package com.iflytek.clst.component_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.clst.component_main.R;

public final class MainActivityMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout msgTabLt;

  @NonNull
  public final ViewPager2 msgVp;

  private MainActivityMsgBinding(@NonNull LinearLayout rootView, @NonNull TabLayout msgTabLt, @NonNull ViewPager2 msgVp) {
    this.rootView = rootView;
    this.msgTabLt = msgTabLt;
    this.msgVp = msgVp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, provides layout params; attachToParent set to true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.main_activity_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityMsgBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when one fails the exception names that view. If the
    // tab bar is missing, the pager is never looked up.
    missingId: {
      id = R.id.msg_tab_lt;
      TabLayout msgTabLt = ViewBindings.findChildViewById(rootView, id);
      if (msgTabLt == null) {
        break missingId;
      }

      id = R.id.msg_vp;
      ViewPager2 msgVp = ViewBindings.findChildViewById(rootView, id);
      if (msgVp == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new MainActivityMsgBinding((LinearLayout) rootView, msgTabLt, msgVp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
