/*
 * Turns the user_activity_ko_login layout into typed view references: either inflate overload
 * inflates the layout and passes its root to bind, which looks up sixteen child views and then
 * builds the holder through the private constructor. bind is the only place a binding gets made,
 * so a layout edit that drops or renames one of these ids fails at once. It fails with a
 * NullPointerException naming that id the first time the screen is built, rather than later as a
 * null field. The object keeps no state beyond the final references captured at construction.
 */
package com.iflytek.clst.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.user.R;

/**
 * Binds user_activity_ko_login.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserActivityKoLoginBinding implements ViewBinding {
  /**
   * The view bind was given, cast to LinearLayout; getRoot returns this same instance each time
   * rather than looking anything up again.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountEt;

  @NonNull
  public final ImageView eyePwdIv;

  @NonNull
  public final TextView facebookSign;

  /**
   * Typed LinearLayout, so the layout must give this id a LinearLayout; a view of another class
   * fails in bind, not on first use.
   */
  @NonNull
  public final LinearLayout flow2;

  @NonNull
  public final TextView forgetPwdTv;

  @NonNull
  public final TextView googleSign;

  @NonNull
  public final TextView loginTv;

  @NonNull
  public final ImageView logoIconIv;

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
  public final LinearLayout readRoot;

  @NonNull
  public final TextView registerTv;

  @NonNull
  public final TextView welcomeStrTv;

  private UserActivityKoLoginBinding(@NonNull LinearLayout rootView,
      @NonNull EditText accountEt,
      @NonNull ImageView eyePwdIv,
      @NonNull TextView facebookSign,
      @NonNull LinearLayout flow2,
      @NonNull TextView forgetPwdTv,
      @NonNull TextView googleSign,
      @NonNull TextView loginTv,
      @NonNull ImageView logoIconIv,
      @NonNull TextView msgTv,
      @NonNull TextView msgTv2,
      @NonNull EditText passwordEt,
      @NonNull ImageView readIv,
      @NonNull ImageView readIv2,
      @NonNull LinearLayout readRoot,
      @NonNull TextView registerTv,
      @NonNull TextView welcomeStrTv) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.eyePwdIv = eyePwdIv;
    this.facebookSign = facebookSign;
    this.flow2 = flow2;
    this.forgetPwdTv = forgetPwdTv;
    this.googleSign = googleSign;
    this.loginTv = loginTv;
    this.logoIconIv = logoIconIv;
    this.msgTv = msgTv;
    this.msgTv2 = msgTv2;
    this.passwordEt = passwordEt;
    this.readIv = readIv;
    this.readIv2 = readIv2;
    this.readRoot = readRoot;
    this.registerTv = registerTv;
    this.welcomeStrTv = welcomeStrTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root's layout_* attributes have no container to turn into layout
   * params.
   */
  @NonNull
  public static UserActivityKoLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityKoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is what
    // bind casts; parent is given only so the root's layout params are built for it.
    View root = inflater.inflate(R.layout.user_activity_ko_login, parent, false);
    // Attaching is done by hand here, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required views in the order below inside one labelled block; the first lookup
   * that returns null breaks out with id still holding that view's id, skipping the return. A view
   * found under the right id but of the wrong class fails the cast at its assignment with a
   * ClassCastException instead.
   */
  @NonNull
  public static UserActivityKoLoginBinding bind(@NonNull View rootView) {
    // Declared outside the block so the code after it can still read which lookup failed.
    int id;
    missingId: {
      id = R.id.accountEt;
      EditText accountEt = ViewBindings.findChildViewById(rootView, id);
      if (accountEt == null) {
        break missingId;
      }

      id = R.id.eyePwdIv;
      ImageView eyePwdIv = ViewBindings.findChildViewById(rootView, id);
      if (eyePwdIv == null) {
        break missingId;
      }

      id = R.id.facebookSign;
      TextView facebookSign = ViewBindings.findChildViewById(rootView, id);
      if (facebookSign == null) {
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

      id = R.id.googleSign;
      TextView googleSign = ViewBindings.findChildViewById(rootView, id);
      if (googleSign == null) {
        break missingId;
      }

      id = R.id.loginTv;
      TextView loginTv = ViewBindings.findChildViewById(rootView, id);
      if (loginTv == null) {
        break missingId;
      }

      id = R.id.logoIconIv;
      ImageView logoIconIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIconIv == null) {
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

      id = R.id.readRoot;
      LinearLayout readRoot = ViewBindings.findChildViewById(rootView, id);
      if (readRoot == null) {
        break missingId;
      }

      id = R.id.registerTv;
      TextView registerTv = ViewBindings.findChildViewById(rootView, id);
      if (registerTv == null) {
        break missingId;
      }

      id = R.id.welcomeStrTv;
      TextView welcomeStrTv = ViewBindings.findChildViewById(rootView, id);
      if (welcomeStrTv == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view; the cast means a root of any class
      // other than LinearLayout throws here.
      return new UserActivityKoLoginBinding((LinearLayout) rootView, accountEt, eyePwdIv, facebookSign, flow2, forgetPwdTv, googleSign, loginTv, logoIconIv, msgTv, msgTv2, passwordEt, readIv, readIv2, readRoot, registerTv, welcomeStrTv);
    }
    // getResourceName gives the qualified package:type/name form, ending in id/passwordEt if that
    // were the first lookup to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
