/*
 * Exposes the children of user_reset_password_activity as final fields: three EditTexts, three
 * LinearLayouts, six icons, a finish button and a header. Instances come from inflate, which
 * creates the tree and hands its root to bind, or from bind called directly on an existing tree.
 * bind checks fourteen ids in order and throws for the first missing one, so every field of a
 * returned binding is non-null. The button is a MaterialButton and the header is UserHeaderView,
 * both fetched by id like the rest.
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
import com.iflytek.clst.user.widget.UserHeaderView;

/**
 * Binds user_reset_password_activity.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserResetPasswordActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearOldPwdIcon;

  @NonNull
  public final ImageView clearPwdAgainIcon;

  @NonNull
  public final ImageView clearPwdIcon;

  @NonNull
  public final ImageView eyeOldPwdIcon;

  @NonNull
  public final ImageView eyePwdAgainIcon;

  @NonNull
  public final ImageView eyePwdIcon;

  /**
   * Typed as MaterialButton, so the view with this id must be that class or a subclass for bind to
   * succeed.
   */
  @NonNull
  public final MaterialButton finishBtn;

  /**
   * A custom view type; bind does nothing to it beyond the lookup and cast.
   */
  @NonNull
  public final UserHeaderView header;

  @NonNull
  public final EditText oldPwdEt;

  /**
   * Held as a LinearLayout; if the view with this id is another ViewGroup type, the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout oldPwdRoot;

  @NonNull
  public final EditText pwdAgainEt;

  @NonNull
  public final LinearLayout pwdAgainRoot;

  @NonNull
  public final EditText pwdEt;

  @NonNull
  public final LinearLayout pwdRoot;

  /**
   * Fourteen views follow in the same order bind passes them. Several adjacent parameters share a
   * type, so a reordering would compile and swap fields.
   */
  private UserResetPasswordActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clearOldPwdIcon,
      @NonNull ImageView clearPwdAgainIcon,
      @NonNull ImageView clearPwdIcon,
      @NonNull ImageView eyeOldPwdIcon,
      @NonNull ImageView eyePwdAgainIcon,
      @NonNull ImageView eyePwdIcon,
      @NonNull MaterialButton finishBtn,
      @NonNull UserHeaderView header,
      @NonNull EditText oldPwdEt,
      @NonNull LinearLayout oldPwdRoot,
      @NonNull EditText pwdAgainEt,
      @NonNull LinearLayout pwdAgainRoot,
      @NonNull EditText pwdEt,
      @NonNull LinearLayout pwdRoot) {
    this.rootView = rootView;
    this.clearOldPwdIcon = clearOldPwdIcon;
    this.clearPwdAgainIcon = clearPwdAgainIcon;
    this.clearPwdIcon = clearPwdIcon;
    this.eyeOldPwdIcon = eyeOldPwdIcon;
    this.eyePwdAgainIcon = eyePwdAgainIcon;
    this.eyePwdIcon = eyePwdIcon;
    this.finishBtn = finishBtn;
    this.header = header;
    this.oldPwdEt = oldPwdEt;
    this.oldPwdRoot = oldPwdRoot;
    this.pwdAgainEt = pwdAgainEt;
    this.pwdAgainRoot = pwdAgainRoot;
    this.pwdEt = pwdEt;
    this.pwdRoot = pwdRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserResetPasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserResetPasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached guarantees the returned view is the layout root that bind casts, not the
    // parent a true attach flag would return.
    View root = inflater.inflate(R.layout.user_reset_password_activity, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserResetPasswordActivityBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in this sequence, and the first null ends the search. A tree missing
    // several views reports only the earliest one in this list.
    missingId: {
      id = R.id.clearOldPwdIcon;
      ImageView clearOldPwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearOldPwdIcon == null) {
        break missingId;
      }

      id = R.id.clearPwdAgainIcon;
      ImageView clearPwdAgainIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearPwdAgainIcon == null) {
        break missingId;
      }

      id = R.id.clearPwdIcon;
      ImageView clearPwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearPwdIcon == null) {
        break missingId;
      }

      id = R.id.eyeOldPwdIcon;
      ImageView eyeOldPwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (eyeOldPwdIcon == null) {
        break missingId;
      }

      id = R.id.eyePwdAgainIcon;
      ImageView eyePwdAgainIcon = ViewBindings.findChildViewById(rootView, id);
      if (eyePwdAgainIcon == null) {
        break missingId;
      }

      id = R.id.eyePwdIcon;
      ImageView eyePwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (eyePwdIcon == null) {
        break missingId;
      }

      id = R.id.finishBtn;
      // The local's type decides the cast. A plain Button with this id would throw
      // ClassCastException here rather than break to the error path.
      MaterialButton finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.header;
      UserHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.oldPwdEt;
      EditText oldPwdEt = ViewBindings.findChildViewById(rootView, id);
      if (oldPwdEt == null) {
        break missingId;
      }

      id = R.id.oldPwdRoot;
      LinearLayout oldPwdRoot = ViewBindings.findChildViewById(rootView, id);
      if (oldPwdRoot == null) {
        break missingId;
      }

      id = R.id.pwdAgainEt;
      EditText pwdAgainEt = ViewBindings.findChildViewById(rootView, id);
      if (pwdAgainEt == null) {
        break missingId;
      }

      id = R.id.pwdAgainRoot;
      LinearLayout pwdAgainRoot = ViewBindings.findChildViewById(rootView, id);
      if (pwdAgainRoot == null) {
        break missingId;
      }

      id = R.id.pwdEt;
      EditText pwdEt = ViewBindings.findChildViewById(rootView, id);
      if (pwdEt == null) {
        break missingId;
      }

      id = R.id.pwdRoot;
      LinearLayout pwdRoot = ViewBindings.findChildViewById(rootView, id);
      if (pwdRoot == null) {
        break missingId;
      }

      // All fourteen references are non-null at this point. The root must still be a LinearLayout
      // for the cast to pass.
      return new UserResetPasswordActivityBinding((LinearLayout) rootView, clearOldPwdIcon, clearPwdAgainIcon, clearPwdIcon, eyeOldPwdIcon, eyePwdAgainIcon, eyePwdIcon, finishBtn, header, oldPwdEt, oldPwdRoot, pwdAgainEt, pwdAgainRoot, pwdEt, pwdRoot);
    }
    // id holds the first missing view's id, which is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
