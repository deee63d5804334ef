/*
 * Wraps one combo item layout whose six TextView children callers fill in directly through the
 * public fields. bind() is the single construction path, and both inflate overloads pass through
 * it, so an instance never exists with a missing child.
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
 * Binds user_vip_item_combo.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserVipItemComboBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cnyTv;

  @NonNull
  public final TextView comboNameTv;

  @NonNull
  public final TextView comboPriceTv;

  @NonNull
  public final TextView originPriceTv;

  @NonNull
  public final TextView savedTv;

  @NonNull
  public final TextView tagTv;

  private UserVipItemComboBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cnyTv,
      @NonNull TextView comboNameTv,
      @NonNull TextView comboPriceTv,
      @NonNull TextView originPriceTv,
      @NonNull TextView savedTv,
      @NonNull TextView tagTv) {
    this.rootView = rootView;
    this.cnyTv = cnyTv;
    this.comboNameTv = comboNameTv;
    this.comboPriceTv = comboPriceTv;
    this.originPriceTv = originPriceTv;
    this.savedTv = savedTv;
    this.tagTv = tagTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserVipItemComboBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back unattached and without layout
    // params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVipItemComboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root take layout params from it without
    // being added; the addView call below is the only attach, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.user_vip_item_combo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVipItemComboBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves the failing id behind; the six
    // lookups run in declaration order, and only with all six present does control reach the
    // constructor call instead of the throw.
    missingId: {
      id = R.id.cnyTv;
      TextView cnyTv = ViewBindings.findChildViewById(rootView, id);
      if (cnyTv == null) {
        break missingId;
      }

      id = R.id.comboNameTv;
      TextView comboNameTv = ViewBindings.findChildViewById(rootView, id);
      if (comboNameTv == null) {
        break missingId;
      }

      id = R.id.comboPriceTv;
      TextView comboPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (comboPriceTv == null) {
        break missingId;
      }

      id = R.id.originPriceTv;
      TextView originPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (originPriceTv == null) {
        break missingId;
      }

      id = R.id.savedTv;
      TextView savedTv = ViewBindings.findChildViewById(rootView, id);
      if (savedTv == null) {
        break missingId;
      }

      id = R.id.tagTv;
      TextView tagTv = ViewBindings.findChildViewById(rootView, id);
      if (tagTv == null) {
        break missingId;
      }

      return new UserVipItemComboBinding((LinearLayout) rootView, cnyTv, comboNameTv, comboPriceTv, originPriceTv, savedTv, tagTv);
    }
    // getResourceName turns the integer id into its package:type/name form, so the message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
