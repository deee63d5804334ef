/*
 * Wraps the set-password screen's view tree in typed, final fields. Both inflate methods build the
 * tree from R.layout.user_set_password_activity and pass its root to bind. bind looks up each
 * required child by id, wraps the view under topBar in a UserTopBarBinding, and only then calls
 * the private constructor. bind can also be given a tree inflated elsewhere, so every path to an
 * instance goes through its checks.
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
 * Binds user_set_password_activity.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserSetPasswordActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearPwdIcon;

  @NonNull
  public final ImageView clearPwdIcon2;

  @NonNull
  public final ImageView eyePwdIcon;

  @NonNull
  public final ImageView eyePwdIcon2;

  @NonNull
  public final EditText passwordEt;

  @NonNull
  public final EditText passwordEt2;

  @NonNull
  public final TextView setPwdExplanation;

  @NonNull
  public final TextView setPwdText;

  @NonNull
  public final Button submitBtn;

  /**
   * A nested binding rather than a View: bind hands the view with id topBar to
   * UserTopBarBinding.bind, so that view must be a LinearLayout holding all of the top bar's own
   * ids.
   */
  @NonNull
  public final UserTopBarBinding topBar;

  private UserSetPasswordActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clearPwdIcon,
      @NonNull ImageView clearPwdIcon2,
      @NonNull ImageView eyePwdIcon,
      @NonNull ImageView eyePwdIcon2,
      @NonNull EditText passwordEt,
      @NonNull EditText passwordEt2,
      @NonNull TextView setPwdExplanation,
      @NonNull TextView setPwdText,
      @NonNull Button submitBtn,
      @NonNull UserTopBarBinding topBar) {
    this.rootView = rootView;
    this.clearPwdIcon = clearPwdIcon;
    this.clearPwdIcon2 = clearPwdIcon2;
    this.eyePwdIcon = eyePwdIcon;
    this.eyePwdIcon2 = eyePwdIcon2;
    this.passwordEt = passwordEt;
    this.passwordEt2 = passwordEt2;
    this.setPwdExplanation = setPwdExplanation;
    this.setPwdText = setPwdText;
    this.submitBtn = submitBtn;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSetPasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no parent to build layout params from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSetPasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the parent only supplies layout params.
    // Attaching happens below, which needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.user_set_password_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSetPasswordActivityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it survives a break. Each step sets it before its
    // lookup, so at a break it holds the id whose view came back null.
    int id;
    missingId: {
      // Lookups go in alphabetical order of id name, so if both passwordEt2 and topBar are absent,
      // only passwordEt2 is reported. A view present under an id but of another class fails at the
      // assignment with ClassCastException.
      id = R.id.clearPwdIcon;
      ImageView clearPwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearPwdIcon == null) {
        break missingId;
      }

      id = R.id.clearPwdIcon2;
      ImageView clearPwdIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (clearPwdIcon2 == null) {
        break missingId;
      }

      id = R.id.eyePwdIcon;
      ImageView eyePwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (eyePwdIcon == null) {
        break missingId;
      }

      id = R.id.eyePwdIcon2;
      ImageView eyePwdIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (eyePwdIcon2 == null) {
        break missingId;
      }

      id = R.id.passwordEt;
      EditText passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.passwordEt2;
      EditText passwordEt2 = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt2 == null) {
        break missingId;
      }

      id = R.id.setPwdExplanation;
      TextView setPwdExplanation = ViewBindings.findChildViewById(rootView, id);
      if (setPwdExplanation == null) {
        break missingId;
      }

      id = R.id.setPwdText;
      TextView setPwdText = ViewBindings.findChildViewById(rootView, id);
      if (setPwdText == null) {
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
      // May throw by itself: if the top bar lacks, say, titleTv, the message names titleTv rather
      // than topBar.
      UserTopBarBinding topBar = UserTopBarBinding.bind(topBarView);

      return new UserSetPasswordActivityBinding((LinearLayout) rootView, clearPwdIcon, clearPwdIcon2, eyePwdIcon, eyePwdIcon2, passwordEt, passwordEt2, setPwdExplanation, setPwdText, submitBtn, topBar);
    }
    // Reached only through a break. getResourceName gives a name of the form package:id/entry, so
    // a missing setPwdText yields a message ending in id/setPwdText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
