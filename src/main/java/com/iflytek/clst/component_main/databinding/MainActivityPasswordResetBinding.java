/*
 * Binds the password-reset layout, three text fields and a button under a LinearLayout root.
 * inflate(inflater) forwards to the three-argument inflate, which inflates the layout and passes
 * its root to bind. bind resolves the four children by id and throws a NullPointerException naming
 * the first one it cannot find. The fields are final and set only in the private constructor, so a
 * binding either has all four views or is never created.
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

public final class MainActivityPasswordResetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText newAgainPwdEt;

  @NonNull
  public final EditText newPwdEt;

  @NonNull
  public final EditText oldPwdEt;

  @NonNull
  public final Button resetBtn;

  private MainActivityPasswordResetBinding(@NonNull LinearLayout rootView, @NonNull EditText newAgainPwdEt, @NonNull EditText newPwdEt, @NonNull EditText oldPwdEt, @NonNull Button resetBtn) {
    this.rootView = rootView;
    this.newAgainPwdEt = newAgainPwdEt;
    this.newPwdEt = newPwdEt;
    this.oldPwdEt = oldPwdEt;
    this.resetBtn = resetBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityPasswordResetBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with default layout params; attach getRoot() yourself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityPasswordResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true the root is added to parent
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.main_activity_password_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityPasswordResetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: repeat field, new field, old field, button. Example: if
    // old_pwd_et and reset_btn are both missing, the first two lookups succeed, id becomes
    // R.id.old_pwd_et, the break fires, and only that id appears in the message.
    missingId: {
      id = R.id.new_again_pwd_et;
      EditText newAgainPwdEt = ViewBindings.findChildViewById(rootView, id);
      if (newAgainPwdEt == null) {
        break missingId;
      }

      id = R.id.new_pwd_et;
      EditText newPwdEt = ViewBindings.findChildViewById(rootView, id);
      if (newPwdEt == null) {
        break missingId;
      }

      id = R.id.old_pwd_et;
      EditText oldPwdEt = ViewBindings.findChildViewById(rootView, id);
      if (oldPwdEt == null) {
        break missingId;
      }

      id = R.id.reset_btn;
      Button resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout fails this cast with ClassCastException.
      return new MainActivityPasswordResetBinding((LinearLayout) rootView, newAgainPwdEt, newPwdEt, oldPwdEt, resetBtn);
    }
    // Only the break paths reach this point, with id still holding the id of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
