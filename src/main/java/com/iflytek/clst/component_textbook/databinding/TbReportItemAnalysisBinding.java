/*
 * Inflates tb_report_item_analysis, a LinearLayout holding the titleSmTv, titleToneTv and
 * titleYmTv TextViews, and hands them out as fields. inflate delegates to bind, which finds the
 * three views by id under the root. If one is absent, bind throws and names its id.
 */
package com.iflytek.clst.component_textbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_textbook.R;

/** Binding for tb_report_item_analysis. */
public final class TbReportItemAnalysisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleSmTv;

  @NonNull
  public final TextView titleToneTv;

  @NonNull
  public final TextView titleYmTv;

  /**
   * Private, so instances come only from bind, after all three views were found.
   */
  private TbReportItemAnalysisBinding(@NonNull LinearLayout rootView, @NonNull TextView titleSmTv, @NonNull TextView titleToneTv, @NonNull TextView titleYmTv) {
    this.rootView = rootView;
    this.titleSmTv = titleSmTv;
    this.titleToneTv = titleToneTv;
    this.titleYmTv = titleYmTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TbReportItemAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TbReportItemAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. Attaching, when asked, is done by addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.tb_report_item_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TbReportItemAnalysisBinding bind(@NonNull View rootView) {
    int id;
    // On any break, id still holds the lookup that failed, which lets the code after the block
    // name it. The order titleSmTv, titleToneTv, titleYmTv decides which missing view is reported
    // first.
    missingId: {
      id = R.id.titleSmTv;
      TextView titleSmTv = ViewBindings.findChildViewById(rootView, id);
      if (titleSmTv == null) {
        break missingId;
      }

      id = R.id.titleToneTv;
      TextView titleToneTv = ViewBindings.findChildViewById(rootView, id);
      if (titleToneTv == null) {
        break missingId;
      }

      id = R.id.titleYmTv;
      TextView titleYmTv = ViewBindings.findChildViewById(rootView, id);
      if (titleYmTv == null) {
        break missingId;
      }

      return new TbReportItemAnalysisBinding((LinearLayout) rootView, titleSmTv, titleToneTv, titleYmTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
