/*
 * Gives typed access to the views of the third-register layout. inflate builds the tree from
 * R.layout.user_third_register_activity and defers to bind. bind resolves each required id under
 * the root, binds the nested top bar, and constructs the instance only once every lookup has
 * succeeded, so no field is ever left unset.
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
 * Binds user_third_register_activity.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserThirdRegisterActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountEt;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ImageView clearIconPassword;

  @NonNull
  public final ImageView eyePwdIcon;

  @NonNull
  public final EditText passwordEt;

  @NonNull
  public final TextView policyMsgTv;

  @NonNull
  public final TextView registerTv;

  @NonNull
  public final TextView signinMsgTv;

  @NonNull
  public final Button submitBtn;

  /**
   * Its root is the view found under the id topBar, which UserTopBarBinding.bind casts to
   * LinearLayout and searches for the top bar's own ids.
   */
  @NonNull
  public final UserTopBarBinding topBar;

  /**
   * Private. The parameters arrive in alphabetical order of id name and several share a type, so a
   * swapped argument in bind would compile and bind the wrong view.
   */
  private UserThirdRegisterActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText accountEt,
      @NonNull ImageView clearIcon,
      @NonNull ImageView clearIconPassword,
      @NonNull ImageView eyePwdIcon,
      @NonNull EditText passwordEt,
      @NonNull TextView policyMsgTv,
      @NonNull TextView registerTv,
      @NonNull TextView signinMsgTv,
      @NonNull Button submitBtn,
      @NonNull UserTopBarBinding topBar) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.clearIcon = clearIcon;
    this.clearIconPassword = clearIconPassword;
    this.eyePwdIcon = eyePwdIcon;
    this.passwordEt = passwordEt;
    this.policyMsgTv = policyMsgTv;
    this.registerTv = registerTv;
    this.signinMsgTv = signinMsgTv;
    this.submitBtn = submitBtn;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserThirdRegisterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attaching; the caller must place getRoot() in the hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserThirdRegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_third_register_activity, parent, false);
    // The inflater was told not to attach, so the root is added here. Passing true with a null
    // parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserThirdRegisterActivityBinding bind(@NonNull View rootView) {
    int id;
    // A break from any step below skips the return and lands on the exception, with id still
    // holding the id that failed.
    missingId: {
      id = R.id.accountEt;
      EditText accountEt = ViewBindings.findChildViewById(rootView, id);
      if (accountEt == null) {
        break missingId;
      }

      id = R.id.clearIcon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.clearIconPassword;
      ImageView clearIconPassword = ViewBindings.findChildViewById(rootView, id);
      if (clearIconPassword == null) {
        break missingId;
      }

      id = R.id.eyePwdIcon;
      ImageView eyePwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (eyePwdIcon == null) {
        break missingId;
      }

      id = R.id.passwordEt;
      EditText passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.policyMsgTv;
      TextView policyMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (policyMsgTv == null) {
        break missingId;
      }

      id = R.id.registerTv;
      TextView registerTv = ViewBindings.findChildViewById(rootView, id);
      if (registerTv == null) {
        break missingId;
      }

      id = R.id.signinMsgTv;
      TextView signinMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (signinMsgTv == null) {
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
      // Delegates the check of the top bar's children. A failure there throws with that child's
      // id, so the message may name an id such as leftIcon that this class never looks up itself.
      UserTopBarBinding topBar = UserTopBarBinding.bind(topBarView);

      // Casting the root to LinearLayout comes last, so a root of another class passes every
      // lookup and then fails with ClassCastException.
      return new UserThirdRegisterActivityBinding((LinearLayout) rootView, accountEt, clearIcon, clearIconPassword, eyePwdIcon, passwordEt, policyMsgTv, registerTv, signinMsgTv, submitBtn, topBar);
    }
    // With clearIcon missing, the message reads Missing required view with ID: followed by the
    // resource name ending in id/clearIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
