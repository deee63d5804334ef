/*
 * Binds the mail-based password-reset layout: four text fields, two LinearLayout sections and a
 * send button under a LinearLayout root. Inflating goes through the three-argument inflate into
 * bind. bind resolves all seven children in one pass and builds the binding only when every one is
 * present. All the views are found from the same root, so the two sections and the fields are
 * looked up independently of one another.
 */
package com.iflytek.clst.component_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_main.R;

public final class MainActivityResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText identifyEt;

  /**
   * Resolved by searching the whole tree under the root, like every other field here.
   */
  @NonNull
  public final LinearLayout mailInvalidRoot;

  @NonNull
  public final EditText mainEt;

  @NonNull
  public final EditText pwdAgainEt;

  @NonNull
  public final EditText pwdEt;

  @NonNull
  public final LinearLayout resetPwdRoot;

  @NonNull
  public final Button sendBtn;

  private MainActivityResetPasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText identifyEt, @NonNull LinearLayout mailInvalidRoot, @NonNull EditText mainEt, @NonNull EditText pwdAgainEt, @NonNull EditText pwdEt, @NonNull LinearLayout resetPwdRoot, @NonNull Button sendBtn) {
    this.rootView = rootView;
    this.identifyEt = identifyEt;
    this.mailInvalidRoot = mailInvalidRoot;
    this.mainEt = mainEt;
    this.pwdAgainEt = pwdAgainEt;
    this.pwdEt = pwdEt;
    this.resetPwdRoot = resetPwdRoot;
    this.sendBtn = sendBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attach; the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the binding wraps the layout's own root. If attachToParent
    // is true the root is added to parent afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.main_activity_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups in field order, each storing its id first. Example: if both pwd_et and
    // send_btn are missing, the scan stops at pwd_et, the fifth lookup, so send_btn is never
    // checked and only pwd_et is reported.
    missingId: {
      id = R.id.identify_et;
      EditText identifyEt = ViewBindings.findChildViewById(rootView, id);
      if (identifyEt == null) {
        break missingId;
      }

      id = R.id.mail_invalid_root;
      LinearLayout mailInvalidRoot = ViewBindings.findChildViewById(rootView, id);
      if (mailInvalidRoot == null) {
        break missingId;
      }

      id = R.id.main_et;
      EditText mainEt = ViewBindings.findChildViewById(rootView, id);
      if (mainEt == null) {
        break missingId;
      }

      id = R.id.pwd_again_et;
      EditText pwdAgainEt = ViewBindings.findChildViewById(rootView, id);
      if (pwdAgainEt == null) {
        break missingId;
      }

      id = R.id.pwd_et;
      EditText pwdEt = ViewBindings.findChildViewById(rootView, id);
      if (pwdEt == null) {
        break missingId;
      }

      id = R.id.reset_pwd_root;
      LinearLayout resetPwdRoot = ViewBindings.findChildViewById(rootView, id);
      if (resetPwdRoot == null) {
        break missingId;
      }

      id = R.id.send_btn;
      Button sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root type throws ClassCastException instead of
      // the missing-view error.
      return new MainActivityResetPasswordBinding((LinearLayout) rootView, identifyEt, mailInvalidRoot, mainEt, pwdAgainEt, pwdEt, resetPwdRoot, sendBtn);
    }
    // Only a break reaches this line; the message carries the resource name of the child that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
