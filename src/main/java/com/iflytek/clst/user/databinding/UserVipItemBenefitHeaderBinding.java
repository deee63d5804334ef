/*
 * Wraps the benefit-header layout, which exposes no child views, so the binding only carries its
 * LinearLayout root. inflate() builds the root and hands it to bind(), which checks it and casts
 * it.
 */
package com.iflytek.clst.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.user.R;

/**
 * Binds user_vip_item_benefit_header.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserVipItemBenefitHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private UserVipItemBenefitHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserVipItemBenefitHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVipItemBenefitHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_vip_item_benefit_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVipItemBenefitHeaderBinding bind(@NonNull View rootView) {
    // With no child lookup to dereference rootView, this explicit check is the only place a null
    // root is rejected, and the message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root must be a LinearLayout, or the cast throws ClassCastException.
    return new UserVipItemBenefitHeaderBinding((LinearLayout) rootView);
  }
}
