/*
 * Binds user_pay_dialog_item, a LinearLayout holding an image and a title text. inflate creates
 * the tree from XML, while bind wraps an existing tree. Both paths end in the same id checks
 * before the object is built.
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
 * Binds user_pay_dialog_item.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserPayDialogItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final TextView titleTv;

  private UserPayDialogItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView logoIv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.logoIv = logoIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPayDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPayDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater apply the root's layout_
    // attributes against that parent without adding the view to it. Containers that add their
    // children themselves need exactly this.
    View root = inflater.inflate(R.layout.user_pay_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPayDialogItemBinding bind(@NonNull View rootView) {
    int id;
    // If logoIv is missing, titleTv is never looked up, and the exception below names logoIv.
    missingId: {
      id = R.id.logoIv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Both children are non-null here. The root itself is cast, so it must be a LinearLayout or
      // this line throws ClassCastException.
      return new UserPayDialogItemBinding((LinearLayout) rootView, logoIv, titleTv);
    }
    // Reached only through a break, so id always holds the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
