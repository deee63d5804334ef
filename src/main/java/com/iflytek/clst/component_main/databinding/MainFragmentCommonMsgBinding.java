/*
 * Binds the common-message list layout: a RecyclerView plus a bottom bar (a LinearLayout) holding
 * a check image, a check label and a delete label, all under a LinearLayout root. inflate creates
 * the layout and calls bind. bind resolves the five children and only then builds the binding. The
 * bar's children are looked up from the root, not from the bar, so each only has to be somewhere
 * under the root.
 */
package com.iflytek.clst.component_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_main.R;

public final class MainFragmentCommonMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The bar container itself, bound separately from its three inner views.
   */
  @NonNull
  public final LinearLayout bottomBanner;

  /**
   * An ImageView, not a CheckBox, so any checked state has to be kept and drawn by the owner.
   */
  @NonNull
  public final ImageView bottomCheckBox;

  @NonNull
  public final TextView bottomCheckTv;

  @NonNull
  public final TextView bottomDelete;

  @NonNull
  public final RecyclerView msgCommonRv;

  private MainFragmentCommonMsgBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomBanner, @NonNull ImageView bottomCheckBox, @NonNull TextView bottomCheckTv, @NonNull TextView bottomDelete, @NonNull RecyclerView msgCommonRv) {
    this.rootView = rootView;
    this.bottomBanner = bottomBanner;
    this.bottomCheckBox = bottomCheckBox;
    this.bottomCheckTv = bottomCheckTv;
    this.bottomDelete = bottomDelete;
    this.msgCommonRv = msgCommonRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentCommonMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate; the caller attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentCommonMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the binding wraps the layout root. A true attachToParent adds
    // it to parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.main_fragment_common_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentCommonMsgBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order, with id stored before each one. Example: if bottom_delete and
    // msg_common_rv are both absent, the first three succeed, the fourth returns null, and only
    // bottom_delete is named.
    missingId: {
      id = R.id.bottom_banner;
      LinearLayout bottomBanner = ViewBindings.findChildViewById(rootView, id);
      if (bottomBanner == null) {
        break missingId;
      }

      id = R.id.bottom_check_box;
      ImageView bottomCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (bottomCheckBox == null) {
        break missingId;
      }

      id = R.id.bottom_check_tv;
      TextView bottomCheckTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomCheckTv == null) {
        break missingId;
      }

      id = R.id.bottom_delete;
      TextView bottomDelete = ViewBindings.findChildViewById(rootView, id);
      if (bottomDelete == null) {
        break missingId;
      }

      id = R.id.msg_common_rv;
      RecyclerView msgCommonRv = ViewBindings.findChildViewById(rootView, id);
      if (msgCommonRv == null) {
        break missingId;
      }

      // ClassCastException here if the root is not a LinearLayout.
      return new MainFragmentCommonMsgBinding((LinearLayout) rootView, bottomBanner, bottomCheckBox, bottomCheckTv, bottomDelete, msgCommonRv);
    }
    // id still holds the id that failed, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
