/*
 * Binds eighteen children of user_register_foreign_activity to final fields: edit texts, icons,
 * texts, a button and a top bar container. inflate builds the tree detached, optionally attaches
 * it, and passes the layout root to bind. bind resolves every id in a fixed order and either
 * constructs the binding with all of them or throws for the first one absent. Unlike the register
 * layout bound above, the top bar here is a plain FrameLayout, not a nested binding, so nothing
 * inside it is checked.
 */
package com.iflytek.clst.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.user.R;

/**
 * Binds user_register_foreign_activity.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserRegisterForeignActivityBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot as the narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountEt;

  @NonNull
  public final ImageView clearAccountIcon;

  @NonNull
  public final ImageView clearPwdIcon;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ImageView eyePwdIcon;

  @NonNull
  public final LinearLayout flow2;

  @NonNull
  public final TextView forgetPwdTv;

  @NonNull
  public final ImageView hbssIv;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final TextView msgTv;

  @NonNull
  public final TextView msgTv2;

  @NonNull
  public final EditText passwordEt;

  @NonNull
  public final ImageView readIv;

  @NonNull
  public final ImageView readIv2;

  @NonNull
  public final TextView registerTv;

  /**
   * Found directly as a FrameLayout. No nested binding is built, so bind checks nothing inside it.
   */
  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final TextView touristTv;

  /**
   * Argument order must match the call at the end of bind. Many neighbours share a type, for
   * example the ImageView icons, so swapping two would compile and silently cross the fields.
   */
  private UserRegisterForeignActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText accountEt,
      @NonNull ImageView clearAccountIcon,
      @NonNull ImageView clearPwdIcon,
      @NonNull ImageView closeIv,
      @NonNull ImageView eyePwdIcon,
      @NonNull LinearLayout flow2,
      @NonNull TextView forgetPwdTv,
      @NonNull ImageView hbssIv,
      @NonNull Button loginBtn,
      @NonNull ImageView logoIv,
      @NonNull TextView msgTv,
      @NonNull TextView msgTv2,
      @NonNull EditText passwordEt,
      @NonNull ImageView readIv,
      @NonNull ImageView readIv2,
      @NonNull TextView registerTv,
      @NonNull FrameLayout topBar,
      @NonNull TextView touristTv) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.clearAccountIcon = clearAccountIcon;
    this.clearPwdIcon = clearPwdIcon;
    this.closeIv = closeIv;
    this.eyePwdIcon = eyePwdIcon;
    this.flow2 = flow2;
    this.forgetPwdTv = forgetPwdTv;
    this.hbssIv = hbssIv;
    this.loginBtn = loginBtn;
    this.logoIv = logoIv;
    this.msgTv = msgTv;
    this.msgTv2 = msgTv2;
    this.passwordEt = passwordEt;
    this.readIv = readIv;
    this.readIv2 = readIv2;
    this.registerTv = registerTv;
    this.topBar = topBar;
    this.touristTv = touristTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserRegisterForeignActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root's layout_ attributes have no container to resolve against,
    // and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserRegisterForeignActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view itself is kept, not the parent. bind casts its argument to LinearLayout,
    // and with attach set to true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.user_register_foreign_activity, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserRegisterForeignActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each break carries the failing id out through the id variable, the only state shared between
    // the lookups and the error path.
    missingId: {
      id = R.id.accountEt;
      // The assignment to a typed local does an unchecked cast, so a view with this id but the
      // wrong class throws ClassCastException here instead of reaching the missing-id message.
      EditText accountEt = ViewBindings.findChildViewById(rootView, id);
      if (accountEt == null) {
        break missingId;
      }

      id = R.id.clearAccountIcon;
      ImageView clearAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearAccountIcon == null) {
        break missingId;
      }

      id = R.id.clearPwdIcon;
      ImageView clearPwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearPwdIcon == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.eyePwdIcon;
      ImageView eyePwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (eyePwdIcon == null) {
        break missingId;
      }

      id = R.id.flow2;
      LinearLayout flow2 = ViewBindings.findChildViewById(rootView, id);
      if (flow2 == null) {
        break missingId;
      }

      id = R.id.forgetPwdTv;
      TextView forgetPwdTv = ViewBindings.findChildViewById(rootView, id);
      if (forgetPwdTv == null) {
        break missingId;
      }

      id = R.id.hbssIv;
      ImageView hbssIv = ViewBindings.findChildViewById(rootView, id);
      if (hbssIv == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.logoIv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.msgTv;
      TextView msgTv = ViewBindings.findChildViewById(rootView, id);
      if (msgTv == null) {
        break missingId;
      }

      id = R.id.msgTv2;
      TextView msgTv2 = ViewBindings.findChildViewById(rootView, id);
      if (msgTv2 == null) {
        break missingId;
      }

      id = R.id.passwordEt;
      EditText passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.readIv;
      ImageView readIv = ViewBindings.findChildViewById(rootView, id);
      if (readIv == null) {
        break missingId;
      }

      id = R.id.readIv2;
      ImageView readIv2 = ViewBindings.findChildViewById(rootView, id);
      if (readIv2 == null) {
        break missingId;
      }

      id = R.id.registerTv;
      TextView registerTv = ViewBindings.findChildViewById(rootView, id);
      if (registerTv == null) {
        break missingId;
      }

      id = R.id.topBar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.touristTv;
      TextView touristTv = ViewBindings.findChildViewById(rootView, id);
      if (touristTv == null) {
        break missingId;
      }

      // All eighteen locals are non-null here, since every lookup above breaks out on null. The
      // root cast still throws if the root is not a LinearLayout.
      return new UserRegisterForeignActivityBinding((LinearLayout) rootView, accountEt, clearAccountIcon, clearPwdIcon, closeIv, eyePwdIcon, flow2, forgetPwdTv, hbssIv, loginBtn, logoIv, msgTv, msgTv2, passwordEt, readIv, readIv2, registerTv, topBar, touristTv);
    }
    // The message uses the resource name rather than the raw int, so the log shows which id the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is signalled as NullPointerException even though the cause is a missing id, so
    // any handler for it must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
