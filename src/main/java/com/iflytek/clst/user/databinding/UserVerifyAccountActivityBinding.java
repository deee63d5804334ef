/*
 * Binds the verify-account layout to typed fields: inflate creates the tree from
 * R.layout.user_verify_account_activity, and bind finds the four required children by id before
 * the private constructor stores them. There is no nested binding; each field is a view found
 * directly under the root.
 */
package com.iflytek.clst.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.iflytek.clst.user.R;

/**
 * Binds user_verify_account_activity.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserVerifyAccountActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountEt;

  /**
   * A LinearLayout separate from the root, looked up under it like any other child.
   */
  @NonNull
  public final LinearLayout accountInputRoot;

  @NonNull
  public final ImageView clearAccountIcon;

  /**
   * Typed as the Material Components button, so the view under nextBtn must be a MaterialButton or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialButton nextBtn;

  private UserVerifyAccountActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText accountEt,
      @NonNull LinearLayout accountInputRoot,
      @NonNull ImageView clearAccountIcon,
      @NonNull MaterialButton nextBtn) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.accountInputRoot = accountInputRoot;
    this.clearAccountIcon = clearAccountIcon;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserVerifyAccountActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVerifyAccountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.user_verify_account_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVerifyAccountActivityBinding bind(@NonNull View rootView) {
    // Set before every lookup so that after a break it names the view that was null.
    int id;
    missingId: {
      id = R.id.accountEt;
      EditText accountEt = ViewBindings.findChildViewById(rootView, id);
      if (accountEt == null) {
        break missingId;
      }

      id = R.id.accountInputRoot;
      LinearLayout accountInputRoot = ViewBindings.findChildViewById(rootView, id);
      if (accountInputRoot == null) {
        break missingId;
      }

      id = R.id.clearAccountIcon;
      ImageView clearAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearAccountIcon == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      MaterialButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root itself must be a LinearLayout for
      // the cast.
      return new UserVerifyAccountActivityBinding((LinearLayout) rootView, accountEt, accountInputRoot, clearAccountIcon, nextBtn);
    }
    // A missing nextBtn gives a message ending in id/nextBtn, the entry part of the resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
