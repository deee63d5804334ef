/*
 * Gives typed access to the header slot, the included comment container and the item list of the
 * bus_activity_common_most_result_page_nobg layout, under a LinearLayout root. bind finds the
 * three ids in order; the included layout is found as a plain View and wrapped by its own binding,
 * so its inner views are reached through busCommonContainer's fields. A missing id ends in a
 * NullPointerException naming it.
 */
package com.iflytek.library_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.library_business.R;

/**
 * Binding for bus_activity_common_most_result_page_nobg.
 */
public final class BusActivityCommonMostResultPageNobgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout headerContainer;

  /**
   * Binding of the included layout rather than a view; reach its views through its own fields.
   */
  @NonNull
  public final BusLayoutCommentContainerBinding busCommonContainer;

  @NonNull
  public final RecyclerView itemRv;

  private BusActivityCommonMostResultPageNobgBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout headerContainer, @NonNull BusLayoutCommentContainerBinding busCommonContainer, @NonNull RecyclerView itemRv) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.busCommonContainer = busCommonContainer;
    this.itemRv = itemRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusActivityCommonMostResultPageNobgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusActivityCommonMostResultPageNobgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root, not the parent, reaches bind; a null parent
    // with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.bus_activity_common_most_result_page_nobg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusActivityCommonMostResultPageNobgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerContainer;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.busCommonContainer;
      // Fetched as a plain View because the include's contents are handled by the nested binding
      // that wraps it on the next step.
      View busCommonContainer_ = ViewBindings.findChildViewById(rootView, id);
      if (busCommonContainer_ == null) {
        break missingId;
      }
      BusLayoutCommentContainerBinding busCommonContainer = BusLayoutCommentContainerBinding.bind(busCommonContainer_);

      id = R.id.itemRv;
      RecyclerView itemRv = ViewBindings.findChildViewById(rootView, id);
      if (itemRv == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast needs a LinearLayout root.
      return new BusActivityCommonMostResultPageNobgBinding((LinearLayout) rootView, headerContainer, busCommonContainer, itemRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
