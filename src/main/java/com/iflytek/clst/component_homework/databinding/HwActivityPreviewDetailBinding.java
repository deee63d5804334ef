/*
 * Holds the homework preview detail screen's views: a LinearLayout root with four TextViews
 * (title, publish time, close time, send source) and the RecyclerView detailRv. The inflate
 * overloads inflate the layout and pass the root to bind(). bind() checks the five ids one after
 * another and leaves the labeled block at the first miss. The private constructor is called only
 * when all five are found, so none of the public fields is null on a built binding.
 */
package com.iflytek.clst.component_homework.databinding;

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
import com.iflytek.clst.component_homework.R;

/**
 * Binds layout hw_activity_preview_detail: a LinearLayout root holding title, publishTimeTv, closeTimeTv, sendSourceTv, detailRv, each looked up by id in bind().
 */
public final class HwActivityPreviewDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView publishTimeTv;

  @NonNull
  public final TextView closeTimeTv;

  @NonNull
  public final TextView sendSourceTv;

  @NonNull
  public final RecyclerView detailRv;

  /**
   * Argument order matters: the four TextViews share a type, so swapping two of them here would
   * compile and bind the wrong views.
   */
  private HwActivityPreviewDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView publishTimeTv, @NonNull TextView closeTimeTv, @NonNull TextView sendSourceTv, @NonNull RecyclerView detailRv) {
    this.rootView = rootView;
    this.title = title;
    this.publishTimeTv = publishTimeTv;
    this.closeTimeTv = closeTimeTv;
    this.sendSourceTv = sendSourceTv;
    this.detailRv = detailRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HwActivityPreviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HwActivityPreviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the returned root has parent-derived layout params but no parent;
    // the caller adds it.
    View root = inflater.inflate(R.layout.hw_activity_preview_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HwActivityPreviewDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run in the order title, publishTimeTv, closeTimeTv, sendSourceTv, detailRv; e.g.
      // with closeTimeTv and detailRv both missing, the exception names closeTimeTv.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.publishTimeTv;
      TextView publishTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (publishTimeTv == null) {
        break missingId;
      }

      id = R.id.closeTimeTv;
      TextView closeTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (closeTimeTv == null) {
        break missingId;
      }

      id = R.id.sendSourceTv;
      TextView sendSourceTv = ViewBindings.findChildViewById(rootView, id);
      if (sendSourceTv == null) {
        break missingId;
      }

      id = R.id.detailRv;
      RecyclerView detailRv = ViewBindings.findChildViewById(rootView, id);
      if (detailRv == null) {
        break missingId;
      }

      return new HwActivityPreviewDetailBinding((LinearLayout) rootView, title, publishTimeTv, closeTimeTv, sendSourceTv, detailRv);
    }
    // Reached only through a break, with id set to the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
