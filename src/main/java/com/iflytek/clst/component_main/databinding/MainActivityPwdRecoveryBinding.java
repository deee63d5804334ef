/*
 * Binds the password-recovery layout, giving typed access to a next button and two rows, each a
 * LinearLayout with an ImageView. Both inflate methods produce the layout root and hand it to
 * bind. bind resolves the five children by id and either returns a fully filled binding or throws,
 * so no half-bound instance exists. Code that already has the inflated view can skip inflate and
 * call bind.
 */
package com.iflytek.clst.component_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_main.R;

public final class MainActivityPwdRecoveryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button goNextBtn;

  @NonNull
  public final ImageView item1Iv;

  /**
   * The row icons are found from the root, not from inside their row containers, so they only need
   * to be somewhere under the root.
   */
  @NonNull
  public final LinearLayout item1RootLl;

  @NonNull
  public final ImageView item2Iv;

  @NonNull
  public final LinearLayout item2RootLl;

  private MainActivityPwdRecoveryBinding(@NonNull LinearLayout rootView, @NonNull Button goNextBtn, @NonNull ImageView item1Iv, @NonNull LinearLayout item1RootLl, @NonNull ImageView item2Iv, @NonNull LinearLayout item2RootLl) {
    this.rootView = rootView;
    this.goNextBtn = goNextBtn;
    this.item1Iv = item1Iv;
    this.item1RootLl = item1RootLl;
    this.item2Iv = item2Iv;
    this.item2RootLl = item2RootLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityPwdRecoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers that attach the root themselves; no parent is used for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityPwdRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed to the inflater only so the root's layout params can be built from it. The
    // actual attach, when requested, is the addView call below.
    View root = inflater.inflate(R.layout.main_activity_pwd_recovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityPwdRecoveryBinding bind(@NonNull View rootView) {
    int id;
    // ViewBindings.findChildViewById searches the root's children and their descendants but not
    // the root itself. Example: if item2_iv is absent, the first three lookups succeed, id is set
    // to R.id.item2_iv, its lookup returns null, and the exception names that resource.
    missingId: {
      id = R.id.go_next_btn;
      Button goNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (goNextBtn == null) {
        break missingId;
      }

      id = R.id.item1_iv;
      ImageView item1Iv = ViewBindings.findChildViewById(rootView, id);
      if (item1Iv == null) {
        break missingId;
      }

      id = R.id.item1_root_ll;
      LinearLayout item1RootLl = ViewBindings.findChildViewById(rootView, id);
      if (item1RootLl == null) {
        break missingId;
      }

      id = R.id.item2_iv;
      ImageView item2Iv = ViewBindings.findChildViewById(rootView, id);
      if (item2Iv == null) {
        break missingId;
      }

      id = R.id.item2_root_ll;
      LinearLayout item2RootLl = ViewBindings.findChildViewById(rootView, id);
      if (item2RootLl == null) {
        break missingId;
      }

      // ClassCastException here if the bound root is not a LinearLayout.
      return new MainActivityPwdRecoveryBinding((LinearLayout) rootView, goNextBtn, item1Iv, item1RootLl, item2Iv, item2RootLl);
    }
    // id still holds the id of the first missing view, whose resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
