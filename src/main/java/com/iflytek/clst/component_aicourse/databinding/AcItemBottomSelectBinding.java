/*
 * Binds ac_item_bottom_select, whose whole layout is a single TextView; rootView and topTitleTv
 * both reference that one view, found without any id lookup.
 */
package com.iflytek.clst.component_aicourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_aicourse.R;

public final class AcItemBottomSelectBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView topTitleTv;

  private AcItemBottomSelectBinding(@NonNull TextView rootView, @NonNull TextView topTitleTv) {
    this.rootView = rootView;
    this.topTitleTv = topTitleTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AcItemBottomSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcItemBottomSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is the TextView itself; addView
    // attaches it only when asked.
    View root = inflater.inflate(R.layout.ac_item_bottom_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcItemBottomSelectBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would yield a binding whose
    // non-null fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with ClassCastException.
    TextView topTitleTv = (TextView) rootView;

    return new AcItemBottomSelectBinding((TextView) rootView, topTitleTv);
  }
}
