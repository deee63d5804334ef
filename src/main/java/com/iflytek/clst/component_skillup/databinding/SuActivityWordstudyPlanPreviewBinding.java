/*
 * Wraps the su_activity_wordstudy_plan_preview view tree: four TextViews and a ProgressBar reached
 * through final fields. inflate returns bind's result. bind resolves the five ids in order and
 * throws on the first one the tree lacks, so a returned instance always has every field set.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_skillup.R;

/** Binds su_activity_wordstudy_plan_preview: a ConstraintLayout root and its 5 views looked up by id. */
public final class SuActivityWordstudyPlanPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentTaskDetailTv;

  @NonNull
  public final TextView progressTv;

  /**
   * bind's generic lookup result is assigned to this ProgressBar type, so a view with this id of
   * an unrelated class fails there with ClassCastException.
   */
  @NonNull
  public final ProgressBar studyWordsPb;

  @NonNull
  public final TextView goPracticeBtn;

  @NonNull
  public final TextView goWordListBtn;

  private SuActivityWordstudyPlanPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView currentTaskDetailTv, @NonNull TextView progressTv, @NonNull ProgressBar studyWordsPb, @NonNull TextView goPracticeBtn, @NonNull TextView goWordListBtn) {
    this.rootView = rootView;
    this.currentTaskDetailTv = currentTaskDetailTv;
    this.progressTv = progressTv;
    this.studyWordsPb = studyWordsPb;
    this.goPracticeBtn = goPracticeBtn;
    this.goWordListBtn = goWordListBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuActivityWordstudyPlanPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root's XML layout params are dropped, since there is no parent to generate them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuActivityWordstudyPlanPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater so that it always returns the layout root itself. The
    // flag is honoured by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.su_activity_wordstudy_plan_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuActivityWordstudyPlanPreviewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so after a break it names the view that was not found,
    // and searching stops there.
    missingId: {
      id = R.id.currentTaskDetailTv;
      TextView currentTaskDetailTv = ViewBindings.findChildViewById(rootView, id);
      if (currentTaskDetailTv == null) {
        break missingId;
      }

      id = R.id.progressTv;
      TextView progressTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTv == null) {
        break missingId;
      }

      id = R.id.studyWordsPb;
      ProgressBar studyWordsPb = ViewBindings.findChildViewById(rootView, id);
      if (studyWordsPb == null) {
        break missingId;
      }

      id = R.id.goPracticeBtn;
      TextView goPracticeBtn = ViewBindings.findChildViewById(rootView, id);
      if (goPracticeBtn == null) {
        break missingId;
      }

      id = R.id.goWordListBtn;
      TextView goWordListBtn = ViewBindings.findChildViewById(rootView, id);
      if (goWordListBtn == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type raises
      // ClassCastException here.
      return new SuActivityWordstudyPlanPreviewBinding((ConstraintLayout) rootView, currentTaskDetailTv, progressTv, studyWordsPb, goPracticeBtn, goWordListBtn);
    }
    // Resolves the int id to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
