/*
 * Binds the inflated empty-homework layout, whose root must be a LinearLayout; it exposes no child
 * views, so the binding only holds and returns that root. Either inflate overload ends in bind,
 * which checks for null and casts.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_ko.R;

/**
 * Binding for ko_layout_homework_empty. Every field is required, so bind throws rather than
 * construct with a null.
 */
public final class KoLayoutHomeworkEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private KoLayoutHomeworkEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KoLayoutHomeworkEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoLayoutHomeworkEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent so layout params come from it, but never attaches here; addView
    // below does the attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ko_layout_homework_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoLayoutHomeworkEmptyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new KoLayoutHomeworkEmptyBinding((LinearLayout) rootView);
  }
}
