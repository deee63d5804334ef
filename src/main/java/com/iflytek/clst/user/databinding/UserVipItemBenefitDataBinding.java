/*
 * Wraps the benefit-data row layout, exposing categoryTv plus an image view and a text view for
 * each of the user and VIP permission entries. Callers either inflate it, optionally attaching it
 * to a parent, or bind an existing view. Both paths end in bind(), which resolves all five
 * children or throws before any binding exists.
 */
package com.iflytek.clst.user.databinding;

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

import com.iflytek.clst.user.R;

/**
 * Binds user_vip_item_benefit_data.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserVipItemBenefitDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categoryTv;

  @NonNull
  public final ImageView userPermissionIv;

  @NonNull
  public final TextView userPermissionTv;

  @NonNull
  public final ImageView vipPermissionIv;

  @NonNull
  public final TextView vipPermissionTv;

  private UserVipItemBenefitDataBinding(@NonNull LinearLayout rootView,
      @NonNull TextView categoryTv,
      @NonNull ImageView userPermissionIv,
      @NonNull TextView userPermissionTv,
      @NonNull ImageView vipPermissionIv,
      @NonNull TextView vipPermissionTv) {
    this.rootView = rootView;
    this.categoryTv = categoryTv;
    this.userPermissionIv = userPermissionIv;
    this.userPermissionTv = userPermissionTv;
    this.vipPermissionIv = vipPermissionIv;
    this.vipPermissionTv = vipPermissionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserVipItemBenefitDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes from the XML are not turned into
    // layout params; callers who add the root to a container later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVipItemBenefitDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that match it; attachToRoot stays
    // false, so addView below is the single attach point.
    View root = inflater.inflate(R.layout.user_vip_item_benefit_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVipItemBenefitDataBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first miss; for example, if categoryTv exists
    // but userPermissionIv does not, id still holds userPermissionIv's id when the block is left,
    // and that name goes into the exception.
    missingId: {
      id = R.id.categoryTv;
      TextView categoryTv = ViewBindings.findChildViewById(rootView, id);
      if (categoryTv == null) {
        break missingId;
      }

      id = R.id.userPermissionIv;
      ImageView userPermissionIv = ViewBindings.findChildViewById(rootView, id);
      if (userPermissionIv == null) {
        break missingId;
      }

      id = R.id.userPermissionTv;
      TextView userPermissionTv = ViewBindings.findChildViewById(rootView, id);
      if (userPermissionTv == null) {
        break missingId;
      }

      id = R.id.vipPermissionIv;
      ImageView vipPermissionIv = ViewBindings.findChildViewById(rootView, id);
      if (vipPermissionIv == null) {
        break missingId;
      }

      id = R.id.vipPermissionTv;
      TextView vipPermissionTv = ViewBindings.findChildViewById(rootView, id);
      if (vipPermissionTv == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new UserVipItemBenefitDataBinding((LinearLayout) rootView, categoryTv, userPermissionIv, userPermissionTv, vipPermissionIv, vipPermissionTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
