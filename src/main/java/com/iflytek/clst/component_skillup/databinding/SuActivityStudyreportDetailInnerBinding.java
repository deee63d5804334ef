/*
 * Binds su_activity_studyreport_detail_inner: one RecyclerView under a LinearLayout root. The
 * structure and checks match the outer detail binding, but for a different layout and id.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_skillup.R;

/** Binds su_activity_studyreport_detail_inner: a LinearLayout root and its 1 views looked up by id. */
public final class SuActivityStudyreportDetailInnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView srInnerRv;

  /**
   * Private, so every instance comes from a bind that found srInnerRv.
   */
  private SuActivityStudyreportDetailInnerBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView srInnerRv) {
    this.rootView = rootView;
    this.srInnerRv = srInnerRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuActivityStudyreportDetailInnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuActivityStudyreportDetailInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned root is this layout's LinearLayout. The following
    // addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.su_activity_studyreport_detail_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuActivityStudyreportDetailInnerBinding bind(@NonNull View rootView) {
    int id;
    // If srInnerRv is absent, the break skips construction, and id, already set, is used for the
    // message.
    missingId: {
      id = R.id.srInnerRv;
      RecyclerView srInnerRv = ViewBindings.findChildViewById(rootView, id);
      if (srInnerRv == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root, as declared by the rootView field.
      return new SuActivityStudyreportDetailInnerBinding((LinearLayout) rootView, srInnerRv);
    }
    // The message uses the resource name of srInnerRv, the only id this method can report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
