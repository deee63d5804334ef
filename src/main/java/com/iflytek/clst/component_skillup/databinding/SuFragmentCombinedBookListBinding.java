/*
 * Holds the tab strip and the ViewPager2 of su_fragment_combined_book_list so a screen can wire
 * them together without looking them up again. inflate builds the view tree and passes it to bind.
 * bind finds both children in a fixed order and fails on the first one that is absent. getRoot
 * gives the LinearLayout to use as the screen's content.
 */
package com.iflytek.clst.component_skillup.databinding;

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
import com.iflytek.clst.component_skillup.R;

/** Binds su_fragment_combined_book_list: a LinearLayout root and its 2 views looked up by id. */
public final class SuFragmentCombinedBookListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLt;

  @NonNull
  public final ViewPager2 viewpager2;

  private SuFragmentCombinedBookListBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLt, @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.tabLt = tabLt;
    this.viewpager2 = viewpager2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuFragmentCombinedBookListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuFragmentCombinedBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from the parent without
    // attaching the root. Attaching happens below only when asked, and a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.su_fragment_combined_book_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuFragmentCombinedBookListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching. Breaking out of this block therefore
    // leaves the id of the first view not found, which the error message then names.
    missingId: {
      id = R.id.tabLt;
      TabLayout tabLt = ViewBindings.findChildViewById(rootView, id);
      if (tabLt == null) {
        break missingId;
      }

      id = R.id.viewpager2;
      ViewPager2 viewpager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewpager2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new SuFragmentCombinedBookListBinding((LinearLayout) rootView, tabLt, viewpager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
