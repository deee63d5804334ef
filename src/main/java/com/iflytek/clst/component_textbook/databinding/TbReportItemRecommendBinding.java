/*
 * Inflates tb_report_item_recommend and binds its contentRv list and emptyTv text view under a
 * LinearLayout root. The two inflate overloads and bind form one path: inflation, optional
 * attaching to a parent, then id lookup of both views. A missing view causes a
 * NullPointerException that names the first id not found.
 */
package com.iflytek.clst.component_textbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_textbook.R;

/** Binding for tb_report_item_recommend. */
public final class TbReportItemRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView contentRv;

  @NonNull
  public final TextView emptyTv;

  private TbReportItemRecommendBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView contentRv, @NonNull TextView emptyTv) {
    this.rootView = rootView;
    this.contentRv = contentRv;
    this.emptyTv = emptyTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TbReportItemRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TbReportItemRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so only LayoutParams come from parent here. attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.tb_report_item_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TbReportItemRecommendBinding bind(@NonNull View rootView) {
    int id;
    // contentRv is checked before emptyTv, so if both are missing only contentRv is named.
    missingId: {
      id = R.id.contentRv;
      RecyclerView contentRv = ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }

      id = R.id.emptyTv;
      TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new TbReportItemRecommendBinding((LinearLayout) rootView, contentRv, emptyTv);
    }
    // getResourceName gives the full package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
