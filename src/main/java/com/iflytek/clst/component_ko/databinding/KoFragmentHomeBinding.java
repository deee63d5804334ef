/*
 * Binds ko_fragment_home, a ConstraintLayout root with two ImageViews, a TabLayout and a
 * ViewPager2. inflate creates the tree and hands its root to bind, which checks the four ids in
 * the order homeLogoIv, robotGiv, topTab, contentVp. The first absent one ends bind with a
 * NullPointerException naming it. Otherwise the private constructor stores all five views in final
 * fields.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.clst.component_ko.R;

/**
 * Binding for ko_fragment_home. Every field is required, so bind throws rather than
 * construct with a null.
 */
public final class KoFragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView homeLogoIv;

  /**
   * Declared as ImageView, so any ImageView subclass under robotGiv in the layout is accepted.
   */
  @NonNull
  public final ImageView robotGiv;

  @NonNull
  public final TabLayout topTab;

  @NonNull
  public final ViewPager2 contentVp;

  private KoFragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView homeLogoIv, @NonNull ImageView robotGiv, @NonNull TabLayout topTab, @NonNull ViewPager2 contentVp) {
    this.rootView = rootView;
    this.homeLogoIv = homeLogoIv;
    this.robotGiv = robotGiv;
    this.topTab = topTab;
    this.contentVp = contentVp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KoFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view without a parent; callers attach it themselves, and no layout params from a
    // container are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards is what lets bind receive the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.ko_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoFragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.homeLogoIv;
      ImageView homeLogoIv = ViewBindings.findChildViewById(rootView, id);
      if (homeLogoIv == null) {
        break missingId;
      }

      id = R.id.robotGiv;
      ImageView robotGiv = ViewBindings.findChildViewById(rootView, id);
      if (robotGiv == null) {
        break missingId;
      }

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

      // Casting the passed view to ConstraintLayout assumes it is this layout's root; binding a
      // child or another layout's root throws ClassCastException.
      return new KoFragmentHomeBinding((ConstraintLayout) rootView, homeLogoIv, robotGiv, topTab, contentVp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
