/*
 * Gives typed access to the container FrameLayout of the bus_activity_common_result_base_page
 * layout, whose root is a LinearLayout. Both inflate overloads end in bind, which checks the one
 * required id and throws a NullPointerException naming it when it is absent.
 */
package com.iflytek.library_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.library_business.R;

/**
 * Binding for bus_activity_common_result_base_page.
 */
public final class BusActivityCommonResultBasePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  private BusActivityCommonResultBasePageBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusActivityCommonResultBasePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusActivityCommonResultBasePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's root; when attachToParent is true
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.bus_activity_common_result_base_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusActivityCommonResultBasePageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Set before the lookup so the error below can name the id after a break.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Casting needs the layout root to be a LinearLayout, else ClassCastException.
      return new BusActivityCommonResultBasePageBinding((LinearLayout) rootView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
