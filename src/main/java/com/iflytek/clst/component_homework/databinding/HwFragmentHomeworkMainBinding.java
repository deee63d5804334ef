/*
 * Holds the homework main fragment's views: a LinearLayout root with a TabLayout and a ViewPager2
 * beneath it. bind() finds the tab layout and then the pager, and the inflate overloads only
 * produce the view tree for it. Callers get the two widgets as final fields.
 */
package com.iflytek.clst.component_homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.iflytek.clst.component_homework.R;

/**
 * Binds layout hw_fragment_homework_main: a LinearLayout root holding hwTabLt, viewpager2, each looked up by id in bind().
 */
public final class HwFragmentHomeworkMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field name hwTabLt maps to the resource id hw_tab_lt, which is looked up below.
   */
  @NonNull
  public final TabLayout hwTabLt;

  @NonNull
  public final ViewPager2 viewpager2;

  private HwFragmentHomeworkMainBinding(@NonNull LinearLayout rootView, @NonNull TabLayout hwTabLt, @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.hwTabLt = hwTabLt;
    this.viewpager2 = viewpager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HwFragmentHomeworkMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HwFragmentHomeworkMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; an attachToParent request adds the root to parent
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.hw_fragment_homework_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HwFragmentHomeworkMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The tab layout is checked first, so when both views are missing the message names
      // hw_tab_lt.
      id = R.id.hw_tab_lt;
      TabLayout hwTabLt = ViewBindings.findChildViewById(rootView, id);
      if (hwTabLt == null) {
        break missingId;
      }

      id = R.id.viewpager2;
      ViewPager2 viewpager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewpager2 == null) {
        break missingId;
      }

      // Both lookups succeeded; the root must be a LinearLayout or the cast throws.
      return new HwFragmentHomeworkMainBinding((LinearLayout) rootView, hwTabLt, viewpager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
