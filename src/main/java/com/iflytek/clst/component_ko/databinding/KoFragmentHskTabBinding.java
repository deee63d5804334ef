/*
 * Binds ko_fragment_hsk_tab, a LinearLayout root holding a TabLayout and a ViewPager2. inflate
 * builds the tree and passes it to bind, which finds topTab then contentVp. bind throws a
 * NullPointerException naming the first view that is absent; otherwise it builds the binding with
 * both views.
 */
package com.iflytek.clst.component_ko.databinding;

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
import com.iflytek.clst.component_ko.R;

/**
 * Binding for ko_fragment_hsk_tab. Every field is required, so bind throws rather than
 * construct with a null.
 */
public final class KoFragmentHskTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout topTab;

  @NonNull
  public final ViewPager2 contentVp;

  private KoFragmentHskTabBinding(@NonNull LinearLayout rootView, @NonNull TabLayout topTab, @NonNull ViewPager2 contentVp) {
    this.rootView = rootView;
    this.topTab = topTab;
    this.contentVp = contentVp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KoFragmentHskTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the result is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoFragmentHskTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ko_fragment_hsk_tab, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoFragmentHskTabBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups share this block; leaving it early skips construction and goes to the throw.
    missingId: {
      id = R.id.topTab;
      TabLayout topTab = ViewBindings.findChildViewById(rootView, id);
      if (topTab == null) {
        break missingId;
      }

      id = R.id.contentVp;
      ViewPager2 contentVp = ViewBindings.findChildViewById(rootView, id);
      if (contentVp == null) {
        break missingId;
      }

      return new KoFragmentHskTabBinding((LinearLayout) rootView, topTab, contentVp);
    }
    // With topTab present and contentVp absent, id is R.id.contentVp and its resource name ends
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
