/*
 * Binds the main screen layout, a DrawerLayout root holding a bottom PageNavigationView and an
 * included navigation section. bind finds the tab view, finds the included section's root view,
 * and wraps that view in its own binding class. drawerRoot is filled with the root itself, not a
 * looked-up child, so drawerRoot and getRoot() return the same object.
 */
package com.iflytek.clst.component_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_main.R;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;

public final class MainAtyMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final PageNavigationView bottomTab;

  /**
   * The same DrawerLayout instance as rootView; bind passes the root for both, because the child
   * lookup helper never matches the root's own id.
   */
  @NonNull
  public final DrawerLayout drawerRoot;

  /**
   * A nested binding, not a view; reach the included section's root through its getRoot().
   */
  @NonNull
  public final MainLayoutContentNavigationBinding navigationRoot;

  private MainAtyMainBinding(@NonNull DrawerLayout rootView, @NonNull PageNavigationView bottomTab, @NonNull DrawerLayout drawerRoot, @NonNull MainLayoutContentNavigationBinding navigationRoot) {
    this.rootView = rootView;
    this.bottomTab = bottomTab;
    this.drawerRoot = drawerRoot;
    this.navigationRoot = navigationRoot;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainAtyMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainAtyMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching, when asked, is done by addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.main_aty_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainAtyMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_tab;
      PageNavigationView bottomTab = ViewBindings.findChildViewById(rootView, id);
      if (bottomTab == null) {
        break missingId;
      }

      id = R.id.navigation_root;
      // Found as a plain View and checked for null before being wrapped, so a missing section is
      // reported by this class under R.id.navigation_root.
      View navigationRoot = ViewBindings.findChildViewById(rootView, id);
      if (navigationRoot == null) {
        break missingId;
      }
      // The nested binding is built from the found view through that class's own bind, so the
      // outer binding holds it rather than the raw view.
      MainLayoutContentNavigationBinding binding_navigationRoot = MainLayoutContentNavigationBinding.bind(navigationRoot);

      // rootView is cast twice to DrawerLayout, once for the root field and once for drawerRoot; a
      // root of another type throws ClassCastException.
      return new MainAtyMainBinding((DrawerLayout) rootView, bottomTab, (DrawerLayout) rootView, binding_navigationRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
