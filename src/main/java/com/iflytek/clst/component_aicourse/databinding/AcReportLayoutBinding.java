/*
 * Wraps the ac_report_layout layout: a top bar include, a content RecyclerView and a
 * BaseMultipleStatusContainer for the screen's state. bind resolves them in that order and binds
 * the top bar with BaseTopBarBinding. The result nests that binding as topBar beside the two views
 * and the root LinearLayout.
 */
package com.iflytek.clst.component_aicourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_aicourse.R;
import com.iflytek.library_business.databinding.BaseTopBarBinding;
import com.iflytek.library_business.view.BaseMultipleStatusContainer;

/** Binding for ac_report_layout. Every field is required, so bind throws rather than construct with a null. */
public final class AcReportLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTopBarBinding topBar;

  @NonNull
  public final RecyclerView contentRv;

  @NonNull
  public final BaseMultipleStatusContainer stateView;

  private AcReportLayoutBinding(@NonNull LinearLayout rootView, @NonNull BaseTopBarBinding topBar, @NonNull RecyclerView contentRv, @NonNull BaseMultipleStatusContainer stateView) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.contentRv = contentRv;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcReportLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcReportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at inflation; if attachToParent is true the root is added
    // to parent afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.ac_report_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcReportLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.topBar;
      // The include is found as a plain View, because BaseTopBarBinding, not a cast, reaches its
      // children.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // The top bar's own bind runs before contentRv is looked up, so a view missing inside it
      // fails there, with that binding's error.
      BaseTopBarBinding binding_topBar = BaseTopBarBinding.bind(topBar);

      id = R.id.contentRv;
      RecyclerView contentRv = ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }

      id = R.id.stateView;
      // Looked up last: if contentRv and stateView are both missing, the error names contentRv,
      // since the block exits at the first miss.
      BaseMultipleStatusContainer stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // Built only after all three lookups succeed; the cast fails if the layout's root is not a
      // LinearLayout.
      return new AcReportLayoutBinding((LinearLayout) rootView, binding_topBar, contentRv, stateView);
    }
    // id still holds the lookup that failed, for example stateView, and its resource name becomes
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
