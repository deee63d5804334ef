/*
 * Wraps the ac_activity_lesson_list layout. inflate builds the view tree and hands it to bind,
 * which finds the single RecyclerView by id. The binding then exposes the root FrameLayout and
 * that list.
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

/** Binding for ac_activity_lesson_list. Every field is required, so bind throws rather than construct with a null. */
public final class AcActivityLessonListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView lessonsRv;

  private AcActivityLessonListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView lessonsRv) {
    this.rootView = rootView;
    this.lessonsRv = lessonsRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcActivityLessonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcActivityLessonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that parent only supplies layout params, then added by
    // hand; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.ac_activity_lesson_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcActivityLessonListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the view it
    // missed, so the one throw below can name that view.
    missingId: {
      id = R.id.lessonsRv;
      RecyclerView lessonsRv = ViewBindings.findChildViewById(rootView, id);
      if (lessonsRv == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with any other root type fails here with
      // ClassCastException.
      return new AcActivityLessonListBinding((FrameLayout) rootView, lessonsRv);
    }
    // getResourceName turns the numeric id into its package:id/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
