/*
 * Collects the verify-code screen's views into typed fields. inflate builds
 * R.layout.user_verify_code_activity and hands the root to bind. bind checks seven required ids in
 * alphabetical order, wraps the topBar view with UserTopBarBinding.bind, and constructs the
 * instance only once every lookup has succeeded.
 */
package com.iflytek.clst.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.user.R;
import com.iflytek.clst.user.databinding.UserTopBarBinding;

/**
 * Binds user_verify_code_activity.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserVerifyCodeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final EditText codeEt;

  @NonNull
  public final TextView codeStatusTv;

  @NonNull
  public final TextView inputCodeTipsTv;

  @NonNull
  public final TextView inputCodeTv;

  @NonNull
  public final Button submitBtn;

  /**
   * Nested binding; bind builds it from the view under topBar, which must pass the top bar's own
   * checks.
   */
  @NonNull
  public final UserTopBarBinding topBar;

  private UserVerifyCodeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clearIcon,
      @NonNull EditText codeEt,
      @NonNull TextView codeStatusTv,
      @NonNull TextView inputCodeTipsTv,
      @NonNull TextView inputCodeTv,
      @NonNull Button submitBtn,
      @NonNull UserTopBarBinding topBar) {
    this.rootView = rootView;
    this.clearIcon = clearIcon;
    this.codeEt = codeEt;
    this.codeStatusTv = codeStatusTv;
    this.inputCodeTipsTv = inputCodeTipsTv;
    this.inputCodeTv = inputCodeTv;
    this.submitBtn = submitBtn;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserVerifyCodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and its layout_ attributes
    // yield no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVerifyCodeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater; with true it
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.user_verify_code_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVerifyCodeActivityBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block; every failed check breaks out with it holding that check's
    // id.
    int id;
    missingId: {
      // If both codeEt and submitBtn are missing, codeEt comes first alphabetically and is the one
      // reported. A TextView found under codeEt would instead throw ClassCastException at the
      // EditText assignment.
      id = R.id.clearIcon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.codeEt;
      EditText codeEt = ViewBindings.findChildViewById(rootView, id);
      if (codeEt == null) {
        break missingId;
      }

      id = R.id.codeStatusTv;
      TextView codeStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (codeStatusTv == null) {
        break missingId;
      }

      id = R.id.inputCodeTipsTv;
      TextView inputCodeTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (inputCodeTipsTv == null) {
        break missingId;
      }

      id = R.id.inputCodeTv;
      TextView inputCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (inputCodeTv == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.topBar;
      View topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }
      // Throws with the top bar child's id if that child is missing, so such a failure never
      // mentions topBar.
      UserTopBarBinding topBar = UserTopBarBinding.bind(topBarView);

      return new UserVerifyCodeActivityBinding((LinearLayout) rootView, clearIcon, codeEt, codeStatusTv, inputCodeTipsTv, inputCodeTv, submitBtn, topBar);
    }
    // Turns the numeric id into its resource name of the form package:id/entry for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
