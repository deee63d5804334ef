/*
 * Wraps the section-title layout with its contentTv and title text views. Besides standalone use
 * through inflate(), its bind() is also called by the robot item binding on a view found inside
 * that layout, so a missing child there is reported from this class.
 */
package com.iflytek.clst.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.user.R;

/**
 * Binds user_vip_item_section.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserVipItemSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView title;

  private UserVipItemSectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentTv,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserVipItemSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVipItemSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; addView below does the attaching and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.user_vip_item_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVipItemSectionBinding bind(@NonNull View rootView) {
    int id;
    // contentTv is checked first, then title; whichever is absent first decides the id reported.
    missingId: {
      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // When bound from the robot item, rootView is the view found there by id, and it must be a
      // LinearLayout for this cast.
      return new UserVipItemSectionBinding((LinearLayout) rootView, contentTv, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
