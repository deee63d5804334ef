/*
 * Binds ko_layout_home_ai_course, a LinearLayout root holding a TextView, a ProgressBar, a
 * RecyclerView and four LinearLayouts. Besides being inflated on its own, its bind is called by
 * the conversation and hsk content bindings on the root of their include, which must be this
 * layout's LinearLayout root. bind checks the seven ids in order, studyProgressTv first and
 * studyReportRoot last, and throws a NullPointerException naming the first missing one. That
 * exception then escapes from the outer bind as well.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_ko.R;

/**
 * Binding for ko_layout_home_ai_course. Every field is required, so bind throws rather than
 * construct with a null.
 */
public final class KoLayoutHomeAiCourseBinding implements ViewBinding {
  /**
   * Returned by getRoot; for an include, this is the view the outer binding found under
   * aiCourseRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView studyProgressTv;

  /**
   * Typed as ProgressBar, so the view under studyProgressBar must be a ProgressBar or a subclass.
   */
  @NonNull
  public final ProgressBar studyProgressBar;

  @NonNull
  public final RecyclerView aiCourseLessonRv;

  /**
   * The four LinearLayout fields from here to studyReportRoot are each looked up by their own id
   * anywhere under the root.
   */
  @NonNull
  public final LinearLayout continueStudyRoot;

  @NonNull
  public final LinearLayout diagnosticTestRoot;

  @NonNull
  public final LinearLayout aiRecommendationRoot;

  @NonNull
  public final LinearLayout studyReportRoot;

  private KoLayoutHomeAiCourseBinding(@NonNull LinearLayout rootView, @NonNull TextView studyProgressTv, @NonNull ProgressBar studyProgressBar, @NonNull RecyclerView aiCourseLessonRv, @NonNull LinearLayout continueStudyRoot, @NonNull LinearLayout diagnosticTestRoot, @NonNull LinearLayout aiRecommendationRoot, @NonNull LinearLayout studyReportRoot) {
    this.rootView = rootView;
    this.studyProgressTv = studyProgressTv;
    this.studyProgressBar = studyProgressBar;
    this.aiCourseLessonRv = aiCourseLessonRv;
    this.continueStudyRoot = continueStudyRoot;
    this.diagnosticTestRoot = diagnosticTestRoot;
    this.aiRecommendationRoot = aiRecommendationRoot;
    this.studyReportRoot = studyReportRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KoLayoutHomeAiCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // The outer bindings shown call bind directly, not inflate, since their include is already
    // inflated as part of their own tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoLayoutHomeAiCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attaching is done separately so bind always gets this layout's
    // root.
    View root = inflater.inflate(R.layout.ko_layout_home_ai_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoLayoutHomeAiCourseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This order decides which view is reported when several are missing: studyProgressTv is
      // reported ahead of all the rest.
      id = R.id.studyProgressTv;
      TextView studyProgressTv = ViewBindings.findChildViewById(rootView, id);
      if (studyProgressTv == null) {
        break missingId;
      }

      id = R.id.studyProgressBar;
      ProgressBar studyProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (studyProgressBar == null) {
        break missingId;
      }

      id = R.id.aiCourseLessonRv;
      RecyclerView aiCourseLessonRv = ViewBindings.findChildViewById(rootView, id);
      if (aiCourseLessonRv == null) {
        break missingId;
      }

      id = R.id.continueStudyRoot;
      LinearLayout continueStudyRoot = ViewBindings.findChildViewById(rootView, id);
      if (continueStudyRoot == null) {
        break missingId;
      }

      id = R.id.diagnosticTestRoot;
      LinearLayout diagnosticTestRoot = ViewBindings.findChildViewById(rootView, id);
      if (diagnosticTestRoot == null) {
        break missingId;
      }

      id = R.id.aiRecommendationRoot;
      LinearLayout aiRecommendationRoot = ViewBindings.findChildViewById(rootView, id);
      if (aiRecommendationRoot == null) {
        break missingId;
      }

      id = R.id.studyReportRoot;
      LinearLayout studyReportRoot = ViewBindings.findChildViewById(rootView, id);
      if (studyReportRoot == null) {
        break missingId;
      }

      // When called from an outer bind, rootView is the include's root, so the cast needs that
      // include to be rooted at a LinearLayout.
      return new KoLayoutHomeAiCourseBinding((LinearLayout) rootView, studyProgressTv, studyProgressBar, aiCourseLessonRv, continueStudyRoot, diagnosticTestRoot, aiRecommendationRoot, studyReportRoot);
    }
    // The resource name comes from the root view's resources, e.g. one ending in
    // id/continueStudyRoot when that view is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
