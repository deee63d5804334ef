/*
 * Wraps the ac_fragment_ai_course_list layout for a fragment's course list. inflate creates the
 * views and passes the root to bind, which resolves aiCourseListRv by id. It exposes that
 * RecyclerView beside the root FrameLayout.
 */
package com.iflytek.clst.component_aicourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_aicourse.R;

/** Binding for ac_fragment_ai_course_list. Every field is required, so bind throws rather than construct with a null. */
public final class AcFragmentAiCourseListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView aiCourseListRv;

  private AcFragmentAiCourseListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView aiCourseListRv) {
    this.rootView = rootView;
    this.aiCourseListRv = aiCourseListRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcFragmentAiCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcFragmentAiCourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps parent's layout params on the root; the addView that
    // follows needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ac_fragment_ai_course_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcFragmentAiCourseListBinding bind(@NonNull View rootView) {
    int id;
    // If the list is absent, id still names it when the block is left, and the throw after the
    // block reports it.
    missingId: {
      id = R.id.aiCourseListRv;
      RecyclerView aiCourseListRv = ViewBindings.findChildViewById(rootView, id);
      if (aiCourseListRv == null) {
        break missingId;
      }

      // Reached only once aiCourseListRv is found; the cast fails if the layout's root is not a
      // FrameLayout.
      return new AcFragmentAiCourseListBinding((FrameLayout) rootView, aiCourseListRv);
    }
    // For the message, the id is turned into its resource name, such as package:id/aiCourseListRv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
