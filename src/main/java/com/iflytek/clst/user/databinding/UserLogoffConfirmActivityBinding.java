/*
 * Gives typed access to the user_logoff_confirm_activity layout: either inflate overload inflates
 * it and passes the root to bind, which fills the final fields once. bind looks up five child
 * views and the included top bar in a fixed order and throws a NullPointerException naming the
 * first missing id. The top bar is a BaseTopBarBinding from the business library, not this
 * module's UserTopBarBinding, so its views come from that class. The top bar is checked fourth,
 * before usernameContentTv.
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
import com.iflytek.library_business.databinding.BaseTopBarBinding;

/**
 * Binds user_logoff_confirm_activity.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserLogoffConfirmActivityBinding implements ViewBinding {
  /**
   * The view bind received, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nicknameContentTv;

  @NonNull
  public final EditText passwordContentEt;

  @NonNull
  public final ImageView passwordEyeIv;

  @NonNull
  public final Button submitBtn;

  /**
   * A nested binding built in bind from the view found under the topBar id.
   */
  @NonNull
  public final BaseTopBarBinding topBar;

  @NonNull
  public final TextView usernameContentTv;

  /**
   * Private, so only bind builds an instance, and only once every lookup has succeeded.
   */
  private UserLogoffConfirmActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nicknameContentTv,
      @NonNull EditText passwordContentEt,
      @NonNull ImageView passwordEyeIv,
      @NonNull Button submitBtn,
      @NonNull BaseTopBarBinding topBar,
      @NonNull TextView usernameContentTv) {
    this.rootView = rootView;
    this.nicknameContentTv = nicknameContentTv;
    this.passwordContentEt = passwordContentEt;
    this.passwordEyeIv = passwordEyeIv;
    this.submitBtn = submitBtn;
    this.topBar = topBar;
    this.usernameContentTv = usernameContentTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserLogoffConfirmActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserLogoffConfirmActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate returning the layout's own root for bind to cast; parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.user_logoff_confirm_activity, parent, false);
    // Attaching is manual, so parent has to be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id first, so a break leaves id naming the view that was not found; views of
   * the wrong class fail with a ClassCastException at their assignment instead.
   */
  @NonNull
  public static UserLogoffConfirmActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nicknameContentTv;
      TextView nicknameContentTv = ViewBindings.findChildViewById(rootView, id);
      if (nicknameContentTv == null) {
        break missingId;
      }

      id = R.id.passwordContentEt;
      EditText passwordContentEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordContentEt == null) {
        break missingId;
      }

      id = R.id.passwordEyeIv;
      ImageView passwordEyeIv = ViewBindings.findChildViewById(rootView, id);
      if (passwordEyeIv == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.topBar;
      // Looked up as a plain View because it is handed straight to BaseTopBarBinding.bind for the
      // included layout's own views.
      View topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }
      BaseTopBarBinding topBar = BaseTopBarBinding.bind(topBarView);

      // id is set again after the nested bind, so a missing usernameContentTv is reported under
      // its own id, not topBar's.
      id = R.id.usernameContentTv;
      TextView usernameContentTv = ViewBindings.findChildViewById(rootView, id);
      if (usernameContentTv == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new UserLogoffConfirmActivityBinding((LinearLayout) rootView, nicknameContentTv, passwordContentEt, passwordEyeIv, submitBtn, topBar, usernameContentTv);
    }
    // Qualified resource name of the failed id, e.g. ending in id/passwordEyeIv if that lookup
    // were the first to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
