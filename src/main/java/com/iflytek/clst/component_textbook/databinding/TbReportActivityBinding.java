/*
 * Binds a report screen layout: a ConstraintLayout root with a content RecyclerView, a
 * BaseMultipleStatusContainer and an included top bar. bind finds the three views by ID in order,
 * then wraps the top bar view in its own BaseTopBarBinding, so callers reach the bar's children
 * through that nested binding.
 */
package com.iflytek.clst.component_textbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_textbook.R;
import com.iflytek.library_business.databinding.BaseTopBarBinding;
import com.iflytek.library_business.view.BaseMultipleStatusContainer;

public final class TbReportActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView contentRv;

  @NonNull
  public final BaseMultipleStatusContainer stateView;

  /**
   * Held as a binding object rather than a view; its root is the view found under R.id.top_bar.
   */
  @NonNull
  public final BaseTopBarBinding topBar;

  private TbReportActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView contentRv, @NonNull BaseMultipleStatusContainer stateView,
      @NonNull BaseTopBarBinding topBar) {
    this.rootView = rootView;
    this.contentRv = contentRv;
    this.stateView = stateView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TbReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TbReportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that parent only shapes layout parameters; attaching afterwards needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.tb_report_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TbReportActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On a missing view, id still holds the ID just searched, so the NullPointerException names
    // it. For example, it names state_view when content_rv exists but state_view does not.
    missingId: {
      id = R.id.content_rv;
      RecyclerView contentRv = ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }

      id = R.id.state_view;
      BaseMultipleStatusContainer stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // The nested bind runs only after all three lookups succeed. Any failure inside it comes
      // from BaseTopBarBinding, not from this method's missing-ID message.
      BaseTopBarBinding binding_topBar = BaseTopBarBinding.bind(topBar);

      return new TbReportActivityBinding((ConstraintLayout) rootView, contentRv, stateView,
          binding_topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
