/*
 * Wraps the second result header layout, holding title, score and report texts, in a typed holder.
 * inflate produces the root and hands it to bind, and bind may also be called on a root inflated
 * elsewhere. Lookups run title, score, report, and the first absent one ends the search with a
 * NullPointerException.
 */
package com.iflytek.library_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.library_business.R;

/**
 * Binding for bus_common_result_header2.
 */
public final class BusCommonResultHeader2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView busResultTitleTv;

  @NonNull
  public final TextView busResultScoreTv;

  @NonNull
  public final TextView busResultReportTv;

  /**
   * Only bind calls this, after each view has been found, so the NonNull annotations on the public
   * fields hold for the binding's whole life.
   */
  private BusCommonResultHeader2Binding(@NonNull LinearLayout rootView, @NonNull TextView busResultTitleTv, @NonNull TextView busResultScoreTv, @NonNull TextView busResultReportTv) {
    this.rootView = rootView;
    this.busResultTitleTv = busResultTitleTv;
    this.busResultScoreTv = busResultScoreTv;
    this.busResultReportTv = busResultReportTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusCommonResultHeader2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusCommonResultHeader2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bus_common_result_header2, parent, false);
    // Adding after inflation, rather than letting the inflater attach, keeps the return value the
    // inflated root itself; addView places the root as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusCommonResultHeader2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.busResultTitleTv;
      TextView busResultTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (busResultTitleTv == null) {
        break missingId;
      }

      id = R.id.busResultScoreTv;
      TextView busResultScoreTv = ViewBindings.findChildViewById(rootView, id);
      if (busResultScoreTv == null) {
        break missingId;
      }

      id = R.id.busResultReportTv;
      TextView busResultReportTv = ViewBindings.findChildViewById(rootView, id);
      if (busResultReportTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, for instance when
      // bind is given the root of a layout built on another view type.
      return new BusCommonResultHeader2Binding((LinearLayout) rootView, busResultTitleTv, busResultScoreTv, busResultReportTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
