/*
 * Gives typed access to the user_forget_password_activity layout: either inflate overload inflates
 * it and passes the root to bind, which fills the final fields. bind looks up five child views and
 * the included top bar in order, throwing a NullPointerException with the first missing id's
 * resource name if any is absent. The top bar becomes a nested UserTopBarBinding, so its own views
 * are reached through topBar. Nothing changes after construction.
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
 * Binds user_forget_password_activity.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserForgetPasswordActivityBinding implements ViewBinding {
  /**
   * The object bind received, cast to LinearLayout, and the same instance getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountEt;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final TextView msgTv;

  @NonNull
  public final TextView noneRegisterTv;

  @NonNull
  public final Button submitBtn;

  /**
   * A nested binding built in bind from the include's root view, not a view itself.
   */
  @NonNull
  public final UserTopBarBinding topBar;

  /**
   * Private, so bind is the only caller and every field is set from a lookup that succeeded.
   */
  private UserForgetPasswordActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText accountEt,
      @NonNull ImageView clearIcon,
      @NonNull TextView msgTv,
      @NonNull TextView noneRegisterTv,
      @NonNull Button submitBtn,
      @NonNull UserTopBarBinding topBar) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.clearIcon = clearIcon;
    this.msgTv = msgTv;
    this.noneRegisterTv = noneRegisterTv;
    this.submitBtn = submitBtn;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserForgetPasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserForgetPasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate returning the layout's own root, which bind needs to cast; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.user_forget_password_activity, parent, false);
    // The view is attached by hand, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id before searching, so the break that follows a null result leaves id
   * naming the view that was missing.
   */
  @NonNull
  public static UserForgetPasswordActivityBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.msgTv;
      TextView msgTv = ViewBindings.findChildViewById(rootView, id);
      if (msgTv == null) {
        break missingId;
      }

      id = R.id.noneRegisterTv;
      TextView noneRegisterTv = ViewBindings.findChildViewById(rootView, id);
      if (noneRegisterTv == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.topBar;
      // Found as a plain View and passed to UserTopBarBinding.bind, which binds the included
      // layout's own views.
      View topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }
      UserTopBarBinding topBar = UserTopBarBinding.bind(topBarView);

      // Reached only when all lookups succeeded; a root of any class other than LinearLayout fails
      // this cast.
      return new UserForgetPasswordActivityBinding((LinearLayout) rootView, accountEt, clearIcon, msgTv, noneRegisterTv, submitBtn, topBar);
    }
    // The qualified resource name, e.g. ending in id/noneRegisterTv if that were the first view
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
