/*
 * Holds typed references to the main screen's container and bottom tab bar. `inflate` inflates the
 * layout detached, adds it to a parent on request and hands it to `bind`. `bind` finds the two
 * required children by ID and throws if either is missing.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import com.iflytek.clst.component_ko.R;

/**
 * Binding for ko_activity_main. Every field is required, so bind throws rather than
 * construct with a null.
 */
public final class KoActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout baseContainer;

  /**
   * Tab bar view from the pagerbottomtabstrip library.
   */
  @NonNull
  public final PageNavigationView bottomTab;

  private KoActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout baseContainer, @NonNull PageNavigationView bottomTab) {
    this.rootView = rootView;
    this.baseContainer = baseContainer;
    this.bottomTab = bottomTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KoActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; attaching, if asked, is done by `addView` below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ko_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoActivityMainBinding bind(@NonNull View rootView) {
    // Keeps the ID being searched so the exception can name it.
    int id;
    missingId: {
      id = R.id.baseContainer;
      FrameLayout baseContainer = ViewBindings.findChildViewById(rootView, id);
      if (baseContainer == null) {
        break missingId;
      }

      id = R.id.bottomTab;
      PageNavigationView bottomTab = ViewBindings.findChildViewById(rootView, id);
      if (bottomTab == null) {
        break missingId;
      }

      // The root must be a `ConstraintLayout`, or this cast throws `ClassCastException`.
      return new KoActivityMainBinding((ConstraintLayout) rootView, baseContainer, bottomTab);
    }
    // Runs only after a break out of the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
