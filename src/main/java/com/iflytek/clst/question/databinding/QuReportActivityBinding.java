/*
 * Binds the qu_report_activity layout, a LinearLayout root holding an included top bar, a
 * RecyclerView and a state TextView. inflate hands the new tree to bind, which finds the top bar
 * view and builds its own binding from it before checking the RecyclerView and the TextView; a
 * missing id ends the lookup with a NullPointerException naming it.
 */
package com.iflytek.clst.question.databinding;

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
import com.iflytek.clst.question.R;
import com.iflytek.library_business.databinding.BaseTopBarBinding;

/** Binding for qu_report_activity: the views its callers use. */
public final class QuReportActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a view but the included bar's own binding, so its children are reached through it.
   */
  @NonNull
  public final BaseTopBarBinding topBar;

  @NonNull
  public final RecyclerView contentRv;

  @NonNull
  public final TextView stateTv;

  private QuReportActivityBinding(@NonNull LinearLayout rootView, @NonNull BaseTopBarBinding topBar, @NonNull RecyclerView contentRv, @NonNull TextView stateTv) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.contentRv = contentRv;
    this.stateTv = stateTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuReportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qu_report_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuReportActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.top_bar;
      View topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }
      // Built only after the top_bar view is known to exist; whatever BaseTopBarBinding.bind
      // checks happens before content_rv is looked up.
      BaseTopBarBinding topBar = BaseTopBarBinding.bind(topBarView);

      id = R.id.content_rv;
      RecyclerView contentRv = ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }

      id = R.id.state_tv;
      TextView stateTv = ViewBindings.findChildViewById(rootView, id);
      if (stateTv == null) {
        break missingId;
      }

      return new QuReportActivityBinding((LinearLayout) rootView, topBar, contentRv, stateTv);
    }
    // id is the last one assigned before the break, for example content_rv when the top bar was
    // found but the list was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
