/*
 * Gives typed access to the busCommonContainer FrameLayout inside the
 * bus_activity_common_container layout, whose root is also a FrameLayout. inflate builds the tree
 * and hands its root to bind, which checks the one required id.
 */
package com.iflytek.library_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.library_business.R;

/**
 * Binding for bus_activity_common_container.
 */
public final class BusActivityCommonContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout busCommonContainer;

  private BusActivityCommonContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout busCommonContainer) {
    this.rootView = rootView;
    this.busCommonContainer = busCommonContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusActivityCommonContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes are not applied, so the caller supplies layout
    // params when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusActivityCommonContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bus_activity_common_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusActivityCommonContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the container is absent, id still holds this value after the break, so the error names
      // busCommonContainer.
      id = R.id.busCommonContainer;
      FrameLayout busCommonContainer = ViewBindings.findChildViewById(rootView, id);
      if (busCommonContainer == null) {
        break missingId;
      }

      return new BusActivityCommonContainerBinding((FrameLayout) rootView, busCommonContainer);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
