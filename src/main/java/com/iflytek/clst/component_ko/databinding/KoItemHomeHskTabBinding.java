/*
 * Binds the ko_item_home_hsk_tab layout, whose root is a single TextView, so bind casts that root
 * once and exposes it both through getRoot() and as tabNameTv.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_ko.R;

public final class KoItemHomeHskTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, since there are no child views to look up.
   */
  @NonNull
  public final TextView tabNameTv;

  private KoItemHomeHskTabBinding(@NonNull TextView rootView, @NonNull TextView tabNameTv) {
    this.rootView = rootView;
    this.tabNameTv = tabNameTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KoItemHomeHskTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoItemHomeHskTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here, and attaching is left to addView.
    View root = inflater.inflate(R.layout.ko_item_home_hsk_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoItemHomeHskTabBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is rootView; a root that is
    // not a TextView fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tabNameTv = (TextView) rootView;

    return new KoItemHomeHskTabBinding((TextView) rootView, tabNameTv);
  }
}
