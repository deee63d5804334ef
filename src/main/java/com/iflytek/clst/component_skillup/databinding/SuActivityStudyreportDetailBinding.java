/*
 * Binds su_activity_studyreport_detail, whose LinearLayout root holds one RecyclerView. bind
 * either returns the binding with that list or throws, naming the missing id. Both inflate
 * overloads end in bind.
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

/** Binds su_activity_studyreport_detail: a LinearLayout root and its 1 views looked up by id. */
public final class SuActivityStudyreportDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView srOuterRv;

  /**
   * Only bind constructs this, after confirming the list is present.
   */
  private SuActivityStudyreportDetailBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView srOuterRv) {
    this.rootView = rootView;
    this.srOuterRv = srOuterRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuActivityStudyreportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuActivityStudyreportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout's own root comes back; attachToParent true then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.su_activity_studyreport_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuActivityStudyreportDetailBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break here always leaves id at R.id.srOuterRv.
    missingId: {
      id = R.id.srOuterRv;
      RecyclerView srOuterRv = ViewBindings.findChildViewById(rootView, id);
      if (srOuterRv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; another root type throws
      // ClassCastException after the lookup passed.
      return new SuActivityStudyreportDetailBinding((LinearLayout) rootView, srOuterRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
