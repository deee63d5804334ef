/*
 * Collects ten child views of user_register_activity into final fields: edit text, icons, texts, a
 * container, a button and a nested top bar. Callers get an instance from inflate or bind. bind
 * walks the ids in a fixed sequence and stops at the first one not found, throwing with its
 * resource name, so a tree with only some of the views never yields a binding. The top bar is
 * wrapped by UserTopBarBinding rather than stored as a plain view.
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
 * Binds user_register_activity.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserRegisterActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountEt;

  @NonNull
  public final ImageView clearIcon;

  /**
   * findChildViewById returns whatever view carries this id. The assignment in bind succeeds only
   * if that view really is a LinearLayout.
   */
  @NonNull
  public final LinearLayout flow2;

  @NonNull
  public final TextView msgTv;

  @NonNull
  public final TextView msgTv2;

  @NonNull
  public final TextView prefixTv;

  @NonNull
  public final ImageView readIv;

  @NonNull
  public final ImageView readIv2;

  @NonNull
  public final Button submitBtn;

  /**
   * Wrapper for an included layout; the field holds the nested binding, not the include's root
   * view.
   */
  @NonNull
  public final UserTopBarBinding topBar;

  /**
   * Private, so instances come only from bind, which supplies every argument non-null after its
   * checks.
   */
  private UserRegisterActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText accountEt,
      @NonNull ImageView clearIcon,
      @NonNull LinearLayout flow2,
      @NonNull TextView msgTv,
      @NonNull TextView msgTv2,
      @NonNull TextView prefixTv,
      @NonNull ImageView readIv,
      @NonNull ImageView readIv2,
      @NonNull Button submitBtn,
      @NonNull UserTopBarBinding topBar) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.clearIcon = clearIcon;
    this.flow2 = flow2;
    this.msgTv = msgTv;
    this.msgTv2 = msgTv2;
    this.prefixTv = prefixTv;
    this.readIv = readIv;
    this.readIv2 = readIv2;
    this.submitBtn = submitBtn;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserRegisterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserRegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attachToParent is true, then added by hand, so
    // bind always receives the layout's own root and never the parent.
    View root = inflater.inflate(R.layout.user_register_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserRegisterActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block shares one variable, id, with the error path after it, so each lookup must
    // set id before it can break.
    missingId: {
      id = R.id.accountEt;
      // findChildViewById returns its type parameter unchecked. A view with this id but another
      // class fails at this assignment with ClassCastException instead of yielding null.
      EditText accountEt = ViewBindings.findChildViewById(rootView, id);
      if (accountEt == null) {
        break missingId;
      }

      id = R.id.clearIcon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.flow2;
      LinearLayout flow2 = ViewBindings.findChildViewById(rootView, id);
      if (flow2 == null) {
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

      id = R.id.prefixTv;
      TextView prefixTv = ViewBindings.findChildViewById(rootView, id);
      if (prefixTv == null) {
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
      // UserTopBarBinding.bind does its own work on the include's view; the null check above only
      // guarantees that view exists.
      UserTopBarBinding topBar = UserTopBarBinding.bind(topBarView);

      // Argument order must match the constructor. Several neighbours share a type, such as msgTv
      // and msgTv2, so a swap would compile and quietly cross the fields.
      return new UserRegisterActivityBinding((LinearLayout) rootView, accountEt, clearIcon, flow2, msgTv, msgTv2, prefixTv, readIv, readIv2, submitBtn, topBar);
    }
    // Reached only by a break, with id set to the first required view that was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
