/*
 * Gives the close icon, confirm button and RecyclerView of user_pay_dialog typed fields, built
 * either by inflating the layout or by binding a tree that already exists. The inflate overloads
 * end in bind. bind checks each child by id and throws naming the first absent one, so a returned
 * binding has every field set.
 */
package com.iflytek.clst.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.user.R;

/**
 * Binds user_pay_dialog.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserPayDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final Button confirmBtn;

  /**
   * The RecyclerView is stored as found; nothing here sets an adapter or a layout manager on it.
   */
  @NonNull
  public final RecyclerView contentRv;

  private UserPayDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeIv,
      @NonNull Button confirmBtn,
      @NonNull RecyclerView contentRv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.confirmBtn = confirmBtn;
    this.contentRv = contentRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPayDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout_ attributes
    // against, and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPayDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_pay_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPayDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order shown. If both closeIv and contentRv were absent, only closeIv
    // would be reported, because the first null breaks out at once.
    missingId: {
      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.contentRv;
      RecyclerView contentRv = ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }

      return new UserPayDialogBinding((LinearLayout) rootView, closeIv, confirmBtn, contentRv);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. An id
    // unknown to these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
