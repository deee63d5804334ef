/*
 * Holds the root view of the red-point layout; unlike the LinearLayout bindings, the root is kept
 * as a plain View, so any view type is accepted. inflate routes through bind, which only rejects
 * null.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_ko.R;

/**
 * Binding for ko_red_point. Every field is required, so bind throws rather than
 * construct with a null.
 */
public final class KoRedPointBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private KoRedPointBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static KoRedPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoRedPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout params but not attached; addView does that below, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.ko_red_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoRedPointBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new KoRedPointBinding((View) rootView);
  }
}
