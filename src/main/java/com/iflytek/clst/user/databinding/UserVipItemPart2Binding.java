/*
 * Wraps a part item layout with two image views and three text views, all looked up by id when the
 * binding is built. Both inflate paths delegate to bind(), which checks the children in a fixed
 * order and stops at the first absent one, so a binding never carries a null field.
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
 * Binds user_vip_item_part2.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserVipItemPart2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final ImageView partIcon;

  @NonNull
  public final TextView partName;

  @NonNull
  public final TextView summaryTv;

  @NonNull
  public final TextView titleTv;

  private UserVipItemPart2Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconIv,
      @NonNull ImageView partIcon,
      @NonNull TextView partName,
      @NonNull TextView summaryTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.iconIv = iconIv;
    this.partIcon = partIcon;
    this.partName = partName;
    this.summaryTv = summaryTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserVipItemPart2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVipItemPart2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to addView, so a caller passing
    // attachToParent true gets the root added exactly once.
    View root = inflater.inflate(R.layout.user_vip_item_part2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVipItemPart2Binding bind(@NonNull View rootView) {
    int id;
    // Five lookups follow; for example, a layout that has iconIv and partIcon but lacks partName
    // breaks at the third check, the message names partName, and summaryTv and titleTv are never
    // searched.
    missingId: {
      id = R.id.iconIv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.partIcon;
      ImageView partIcon = ViewBindings.findChildViewById(rootView, id);
      if (partIcon == null) {
        break missingId;
      }

      id = R.id.partName;
      TextView partName = ViewBindings.findChildViewById(rootView, id);
      if (partName == null) {
        break missingId;
      }

      id = R.id.summaryTv;
      TextView summaryTv = ViewBindings.findChildViewById(rootView, id);
      if (summaryTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // All five views were found; the cast requires a LinearLayout root.
      return new UserVipItemPart2Binding((LinearLayout) rootView, iconIv, partIcon, partName, summaryTv, titleTv);
    }
    // id is converted to its resource name so the message shows the view's name rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
