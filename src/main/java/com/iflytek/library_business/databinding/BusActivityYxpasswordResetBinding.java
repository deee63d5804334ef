/*
 * Gives typed access to the fifteen views of the bus_activity_yxpassword_reset layout, all under a
 * FrameLayout root: three EditTexts, four LinearLayouts, six ImageViews, a MaterialButton and a
 * CommonHeaderView. Both inflate overloads end in bind, which looks up every id in a fixed order
 * and builds the holder only when all fifteen are present; the first absent id stops the lookups
 * and is reported in a NullPointerException.
 */
package com.iflytek.library_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.iflytek.library_business.R;
import com.iflytek.library_business.widget.CommonHeaderView;

/**
 * Binding for bus_activity_yxpassword_reset.
 */
public final class BusActivityYxpasswordResetBinding implements ViewBinding {
  /**
   * The outer FrameLayout; layoutRoot is a separate LinearLayout found beneath it, not this view.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The six ImageViews are looked up by the ids clear_*_icon and eye_*_icon; this class sets no
   * click handling on them, that is left to whoever holds the binding.
   */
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

  @NonNull
  public final MaterialButton finishBtn;

  @NonNull
  public final CommonHeaderView header;

  @NonNull
  public final LinearLayout layoutRoot;

  /**
   * The three EditTexts use camelCase ids (oldPwdEt, pwdAgainEt, pwdEt) while their rows use
   * snake_case ids, so renaming either set in the layout means matching the lookups in bind.
   */
  @NonNull
  public final EditText oldPwdEt;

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
   * Stores references only; every argument was already checked non-null by bind, the only caller
   * of this private constructor.
   */
  private BusActivityYxpasswordResetBinding(@NonNull FrameLayout rootView, @NonNull ImageView clearOldPwdIcon, @NonNull ImageView clearPwdAgainIcon, @NonNull ImageView clearPwdIcon, @NonNull ImageView eyeOldPwdIcon, @NonNull ImageView eyePwdAgainIcon, @NonNull ImageView eyePwdIcon, @NonNull MaterialButton finishBtn, @NonNull CommonHeaderView header, @NonNull LinearLayout layoutRoot, @NonNull EditText oldPwdEt, @NonNull LinearLayout oldPwdRoot, @NonNull EditText pwdAgainEt, @NonNull LinearLayout pwdAgainRoot, @NonNull EditText pwdEt, @NonNull LinearLayout pwdRoot) {
    this.rootView = rootView;
    this.clearOldPwdIcon = clearOldPwdIcon;
    this.clearPwdAgainIcon = clearPwdAgainIcon;
    this.clearPwdIcon = clearPwdIcon;
    this.eyeOldPwdIcon = eyeOldPwdIcon;
    this.eyePwdAgainIcon = eyePwdAgainIcon;
    this.eyePwdIcon = eyePwdIcon;
    this.finishBtn = finishBtn;
    this.header = header;
    this.layoutRoot = layoutRoot;
    this.oldPwdEt = oldPwdEt;
    this.oldPwdRoot = oldPwdRoot;
    this.pwdAgainEt = pwdAgainEt;
    this.pwdAgainRoot = pwdAgainRoot;
    this.pwdEt = pwdEt;
    this.pwdRoot = pwdRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusActivityYxpasswordResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusActivityYxpasswordResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root, not the parent; attachToParent true
    // with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.bus_activity_yxpassword_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusActivityYxpasswordResetBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the fifteen lookups, so after a break it holds exactly the
    // first missing id; the order here decides which one is reported when several are missing.
    missingId: {
      id = R.id.clear_old_pwd_icon;
      ImageView clearOldPwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearOldPwdIcon == null) {
        break missingId;
      }

      id = R.id.clear_pwd_again_icon;
      ImageView clearPwdAgainIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearPwdAgainIcon == null) {
        break missingId;
      }

      id = R.id.clear_pwd_icon;
      ImageView clearPwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearPwdIcon == null) {
        break missingId;
      }

      id = R.id.eye_old_pwd_icon;
      ImageView eyeOldPwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (eyeOldPwdIcon == null) {
        break missingId;
      }

      id = R.id.eye_pwd_again_icon;
      ImageView eyePwdAgainIcon = ViewBindings.findChildViewById(rootView, id);
      if (eyePwdAgainIcon == null) {
        break missingId;
      }

      id = R.id.eye_pwd_icon;
      ImageView eyePwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (eyePwdIcon == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      MaterialButton finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      // The lookup's result is cast to the variable's type, so a view of another class under the
      // header id fails with ClassCastException rather than a missing-id error.
      id = R.id.header;
      CommonHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.layout_root;
      LinearLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.oldPwdEt;
      EditText oldPwdEt = ViewBindings.findChildViewById(rootView, id);
      if (oldPwdEt == null) {
        break missingId;
      }

      id = R.id.old_pwd_root;
      LinearLayout oldPwdRoot = ViewBindings.findChildViewById(rootView, id);
      if (oldPwdRoot == null) {
        break missingId;
      }

      id = R.id.pwdAgainEt;
      EditText pwdAgainEt = ViewBindings.findChildViewById(rootView, id);
      if (pwdAgainEt == null) {
        break missingId;
      }

      id = R.id.pwd_again_root;
      LinearLayout pwdAgainRoot = ViewBindings.findChildViewById(rootView, id);
      if (pwdAgainRoot == null) {
        break missingId;
      }

      id = R.id.pwdEt;
      EditText pwdEt = ViewBindings.findChildViewById(rootView, id);
      if (pwdEt == null) {
        break missingId;
      }

      id = R.id.pwd_root;
      LinearLayout pwdRoot = ViewBindings.findChildViewById(rootView, id);
      if (pwdRoot == null) {
        break missingId;
      }

      // Reached only when all fifteen views were found; the cast requires the layout's root to be
      // a FrameLayout.
      return new BusActivityYxpasswordResetBinding((FrameLayout) rootView, clearOldPwdIcon, clearPwdAgainIcon, clearPwdIcon, eyeOldPwdIcon, eyePwdAgainIcon, eyePwdIcon, finishBtn, header, layoutRoot, oldPwdEt, oldPwdRoot, pwdAgainEt, pwdAgainRoot, pwdEt, pwdRoot);
    }
    // getResourceName yields the package:type/name form, so the message shows, for example, the
    // full name of pwd_root rather than its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
