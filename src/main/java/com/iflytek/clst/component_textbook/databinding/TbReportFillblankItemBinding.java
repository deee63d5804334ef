/*
 * Binds the tb_report_fillblank_item layout, exposing only its ConstraintLayout root and no child
 * views.
 */
package com.iflytek.clst.component_textbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_textbook.R;

public final class TbReportFillblankItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private TbReportFillblankItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TbReportFillblankItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TbReportFillblankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached. When attachToParent is true it is added to parent
    // afterwards, so parent must then not be null.
    View root = inflater.inflate(R.layout.tb_report_fillblank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TbReportFillblankItemBinding bind(@NonNull View rootView) {
    // With no child views to check, only two inputs fail. A null rootView gives a
    // NullPointerException with message rootView, and a root that is not a ConstraintLayout gives
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TbReportFillblankItemBinding((ConstraintLayout) rootView);
  }
}
