/*
 * Binds the VIP screen's view tree, whose root is a FrameLayout rather than a LinearLayout.
 * inflate builds R.layout.user_vip_activity, and bind looks up seven required children by id in
 * alphabetical order of id name. The instance is constructed only when all are found, and there is
 * no nested binding here.
 */
package com.iflytek.clst.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.user.R;
import com.iflytek.library_business.view.BaseMultipleStatusContainer;

/**
 * Binds user_vip_activity.xml: a FrameLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserVipActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backIv;

  /**
   * Typed as View, so any view class under bgView is accepted; only its absence fails.
   */
  @NonNull
  public final View bgView;

  @NonNull
  public final RecyclerView contentRv;

  @NonNull
  public final TextView recommendBuyBtn;

  @NonNull
  public final TextView recommendOriginPriceTv;

  /**
   * The view under stateView must be a BaseMultipleStatusContainer or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BaseMultipleStatusContainer stateView;

  @NonNull
  public final LinearLayout zsBuyCl;

  /**
   * Private. The parameters follow the lookup order in bind, and since two are TextView a swap
   * would compile and bind the wrong view.
   */
  private UserVipActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backIv,
      @NonNull View bgView,
      @NonNull RecyclerView contentRv,
      @NonNull TextView recommendBuyBtn,
      @NonNull TextView recommendOriginPriceTv,
      @NonNull BaseMultipleStatusContainer stateView,
      @NonNull LinearLayout zsBuyCl) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.bgView = bgView;
    this.contentRv = contentRv;
    this.recommendBuyBtn = recommendBuyBtn;
    this.recommendOriginPriceTv = recommendOriginPriceTv;
    this.stateView = stateView;
    this.zsBuyCl = zsBuyCl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserVipActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVipActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only feeds layout params to the inflater. Attaching is done by addView below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.user_vip_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVipActivityBinding bind(@NonNull View rootView) {
    // Declared before the block so its value, the id of the check that failed, is still available
    // after a break.
    int id;
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.bgView;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      // Example: if contentRv is missing but backIv and bgView are present, id is R.id.contentRv
      // at the break and the message ends in id/contentRv.
      id = R.id.contentRv;
      RecyclerView contentRv = ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }

      id = R.id.recommendBuyBtn;
      TextView recommendBuyBtn = ViewBindings.findChildViewById(rootView, id);
      if (recommendBuyBtn == null) {
        break missingId;
      }

      id = R.id.recommendOriginPriceTv;
      TextView recommendOriginPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (recommendOriginPriceTv == null) {
        break missingId;
      }

      id = R.id.stateView;
      BaseMultipleStatusContainer stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.zsBuyCl;
      LinearLayout zsBuyCl = ViewBindings.findChildViewById(rootView, id);
      if (zsBuyCl == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout; a root of another class passes every lookup and
      // then throws ClassCastException here.
      return new UserVipActivityBinding((FrameLayout) rootView, backIv, bgView, contentRv, recommendBuyBtn, recommendOriginPriceTv, stateView, zsBuyCl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
