/*
 * Wraps the ac_activity_lesson_video layout, which exposes only its root FrameLayout. inflate
 * builds the tree, and bind just casts the root without looking up any children.
 */
package com.iflytek.clst.component_aicourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_aicourse.R;

/** Binding for ac_activity_lesson_video. Every field is required, so bind throws rather than construct with a null. */
public final class AcActivityLessonVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private AcActivityLessonVideoBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcActivityLessonVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcActivityLessonVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params to the inflated view; with attachToParent true it must be
    // non-null, because the view is added to it afterwards.
    View root = inflater.inflate(R.layout.ac_activity_lesson_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcActivityLessonVideoBinding bind(@NonNull View rootView) {
    // With no child ids to resolve, this never throws for a missing view; only a root that is not
    // a FrameLayout fails the cast.
    return new AcActivityLessonVideoBinding((FrameLayout) rootView);
  }
}
