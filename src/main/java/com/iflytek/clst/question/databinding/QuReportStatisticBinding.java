/*
 * Gives typed access to the qu_report_statistic layout, a LinearLayout root with a score TextView
 * and a count TextView. bind looks up score_tv then count_tv beneath the root and throws a
 * NullPointerException naming the first one it cannot find; the binding it returns keeps both
 * views in final fields.
 */
package com.iflytek.clst.question.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.question.R;

/** Binding for qu_report_statistic: the views its callers use. */
public final class QuReportStatisticBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView scoreTv;

  @NonNull
  public final TextView countTv;

  /**
   * Private, so bind is the only way to create the binding and its null checks always run first.
   */
  private QuReportStatisticBinding(@NonNull LinearLayout rootView, @NonNull TextView scoreTv, @NonNull TextView countTv) {
    this.rootView = rootView;
    this.scoreTv = scoreTv;
    this.countTv = countTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuReportStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuReportStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qu_report_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuReportStatisticBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById only searches below rootView, so an id on the root itself is not found
      // here.
      id = R.id.score_tv;
      TextView scoreTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.count_tv;
      TextView countTv = ViewBindings.findChildViewById(rootView, id);
      if (countTv == null) {
        break missingId;
      }

      return new QuReportStatisticBinding((LinearLayout) rootView, scoreTv, countTv);
    }
    // For example, a layout with score_tv but no count_tv ends here with count_tv's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
