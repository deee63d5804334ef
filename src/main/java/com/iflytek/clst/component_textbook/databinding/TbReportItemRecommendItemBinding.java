/*
 * Inflates tb_report_item_recommend_item and exposes contentTv and tagTv, both TextViews, under a
 * LinearLayout root. Every path to an instance goes through bind, which searches the root's
 * descendants for each id. bind returns a binding only when both views are present.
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

/** Binding for tb_report_item_recommend_item. */
public final class TbReportItemRecommendItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView tagTv;

  /**
   * Reached only from bind, so contentTv and tagTv are never null here.
   */
  private TbReportItemRecommendItemBinding(@NonNull LinearLayout rootView, @NonNull TextView contentTv, @NonNull TextView tagTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.tagTv = tagTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TbReportItemRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no LayoutParams from a container during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TbReportItemRecommendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tb_report_item_recommend_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TbReportItemRecommendItemBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failed lookup; contentTv is tried first, then tagTv.
    missingId: {
      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.tagTv;
      TextView tagTv = ViewBindings.findChildViewById(rootView, id);
      if (tagTv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; anything else throws ClassCastException.
      return new TbReportItemRecommendItemBinding((LinearLayout) rootView, contentTv, tagTv);
    }
    // Turns the unfound id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
