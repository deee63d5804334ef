/*
 * Binds user_set_nickname_activity: an icon, an EditText, a text view and a button under a
 * LinearLayout root, held as final fields. inflate creates the tree and passes its root to bind,
 * while bind wraps a tree that already exists. Either way, each id is checked in turn and the
 * first one not found ends with an exception naming it.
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

/**
 * Binds user_set_nickname_activity.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserSetNicknameActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearPwdIcon;

  @NonNull
  public final EditText nicknameEt;

  @NonNull
  public final TextView skipTv;

  @NonNull
  public final Button submitBtn;

  /**
   * Private; bind is the only caller, and it passes only references it has already checked for
   * null.
   */
  private UserSetNicknameActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clearPwdIcon,
      @NonNull EditText nicknameEt,
      @NonNull TextView skipTv,
      @NonNull Button submitBtn) {
    this.rootView = rootView;
    this.clearPwdIcon = clearPwdIcon;
    this.nicknameEt = nicknameEt;
    this.skipTv = skipTv;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSetNicknameActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so root layout_ attributes are not resolved against a container and the
    // view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSetNicknameActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it returns this layout's root, the view bind expects to
    // cast. Attaching is a separate step below.
    View root = inflater.inflate(R.layout.user_set_nickname_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSetNicknameActivityBinding bind(@NonNull View rootView) {
    int id;
    // The shared id variable is the only link between the lookups and the throw after the block,
    // so it must be assigned before each lookup.
    missingId: {
      id = R.id.clearPwdIcon;
      // Lookup order is alphabetical by id. With clearPwdIcon and submitBtn both missing, the
      // exception names clearPwdIcon.
      ImageView clearPwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearPwdIcon == null) {
        break missingId;
      }

      id = R.id.nicknameEt;
      EditText nicknameEt = ViewBindings.findChildViewById(rootView, id);
      if (nicknameEt == null) {
        break missingId;
      }

      id = R.id.skipTv;
      TextView skipTv = ViewBindings.findChildViewById(rootView, id);
      if (skipTv == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null. The root must be a LinearLayout or
      // the cast throws.
      return new UserSetNicknameActivityBinding((LinearLayout) rootView, clearPwdIcon, nicknameEt, skipTv, submitBtn);
    }
    // Reached only through a break, with id naming the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing layout id is reported as a NullPointerException, which callers catching this
    // failure must expect.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
