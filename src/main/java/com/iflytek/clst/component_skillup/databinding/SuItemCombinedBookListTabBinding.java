/*
 * Binds the su_item_combined_book_list_tab layout, whose whole content is a single TextView.
 * inflate hands the inflated view to bind, which uses that one view as both rootView and
 * tabNameTv, so the two fields always refer to the same object.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_skillup.R;

public final class SuItemCombinedBookListTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tabNameTv;

  private SuItemCombinedBookListTabBinding(@NonNull TextView rootView,
      @NonNull TextView tabNameTv) {
    this.rootView = rootView;
    this.tabNameTv = tabNameTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SuItemCombinedBookListTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuItemCombinedBookListTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params still apply, then added by hand only on
    // request; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.su_item_combined_book_list_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuItemCombinedBookListTabBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this check makes a null argument fail here with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both casts are to TextView, so a root of any other type throws ClassCastException.
    return new SuItemCombinedBookListTabBinding((TextView) rootView, (TextView) rootView);
  }
}
