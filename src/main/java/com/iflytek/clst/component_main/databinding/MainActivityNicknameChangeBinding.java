/*
 * Wraps the nickname-change layout, whose root is a LinearLayout, and gives typed access to its
 * button and text field. Both inflate methods create the layout and end in bind. A caller that
 * already holds the inflated view can call bind directly. bind looks each child up once and stores
 * it in a final field, so a binding keeps pointing at the same views for as long as it lives.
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

public final class MainActivityNicknameChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button editNameBtn;

  @NonNull
  public final EditText editNickNameEt;

  private MainActivityNicknameChangeBinding(@NonNull LinearLayout rootView, @NonNull Button editNameBtn, @NonNull EditText editNickNameEt) {
    this.rootView = rootView;
    this.editNameBtn = editNameBtn;
    this.editNickNameEt = editNickNameEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityNicknameChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false gives a root that is not attached anywhere; the
    // caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityNicknameChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so parent only supplies layout params
    // and the result is the layout's own root, not the parent. Attaching happens separately below,
    // so passing attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.main_activity_nickname_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityNicknameChangeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first id not found. The
    // button is checked before the text field, so if both are absent only the button is reported.
    missingId: {
      id = R.id.edit_name_btn;
      Button editNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (editNameBtn == null) {
        break missingId;
      }

      id = R.id.edit_nick_name_et;
      EditText editNickNameEt = ViewBindings.findChildViewById(rootView, id);
      if (editNickNameEt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a LinearLayout.
      return new MainActivityNicknameChangeBinding((LinearLayout) rootView, editNameBtn, editNickNameEt);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
