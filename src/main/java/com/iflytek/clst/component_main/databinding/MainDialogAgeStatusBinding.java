/*
 * Binds the age-status dialog layout, a FrameLayout root with no bound children. inflate creates
 * the layout and passes it to bind, which only checks and casts the root.
 */
package com.iflytek.clst.component_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_main.R;

public final class MainDialogAgeStatusBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private MainDialogAgeStatusBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDialogAgeStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent; the dialog code attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDialogAgeStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true the root is added afterwards, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.main_dialog_age_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDialogAgeStatusBinding bind(@NonNull View rootView) {
    // No child lookup dereferences rootView here, and casting null does not throw. Without this
    // check, bind(null) would build a binding whose getRoot() returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException if the root is not a FrameLayout.
    return new MainDialogAgeStatusBinding((FrameLayout) rootView);
  }
}
