/*
 * Wraps the su_activity_wordstudy_finished view tree, giving typed access to seven TextView
 * references under a ConstraintLayout root. Both inflate overloads end in bind, which looks up
 * each id in a fixed order and either builds the binding or throws for the first absent one. The
 * instance itself holds only final references.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_skillup.R;

/** Binds su_activity_wordstudy_finished: a ConstraintLayout root and its 7 views looked up by id. */
public final class SuActivityWordstudyFinishedBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to it; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView finishedPromptText;

  @NonNull
  public final TextView currentCountTv;

  @NonNull
  public final TextView totalCountTv;

  @NonNull
  public final TextView studyDayTv;

  @NonNull
  public final TextView continuousLearningDayTv;

  @NonNull
  public final TextView goOn;

  @NonNull
  public final TextView delete;

  /**
   * Only bind calls this, after all seven lookups have returned non-null.
   */
  private SuActivityWordstudyFinishedBinding(@NonNull ConstraintLayout rootView, @NonNull TextView finishedPromptText, @NonNull TextView currentCountTv, @NonNull TextView totalCountTv, @NonNull TextView studyDayTv, @NonNull TextView continuousLearningDayTv, @NonNull TextView goOn, @NonNull TextView delete) {
    this.rootView = rootView;
    this.finishedPromptText = finishedPromptText;
    this.currentCountTv = currentCountTv;
    this.totalCountTv = totalCountTv;
    this.studyDayTv = studyDayTv;
    this.continuousLearningDayTv = continuousLearningDayTv;
    this.goOn = goOn;
    this.delete = delete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuActivityWordstudyFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not resolved against any parent and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuActivityWordstudyFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the layout root, which bind expects to be a
    // ConstraintLayout. With true and a parent, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.su_activity_wordstudy_finished, parent, false);
    // Requires a non-null parent when true, because addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuActivityWordstudyFinishedBinding bind(@NonNull View rootView) {
    int id;
    // In this labelled block, any null lookup breaks to the error path with id still holding that
    // lookup's id. For example, if goOn is absent, id equals R.id.goOn and delete is never
    // searched.
    missingId: {
      id = R.id.finishedPromptText;
      TextView finishedPromptText = ViewBindings.findChildViewById(rootView, id);
      if (finishedPromptText == null) {
        break missingId;
      }

      id = R.id.currentCountTv;
      TextView currentCountTv = ViewBindings.findChildViewById(rootView, id);
      if (currentCountTv == null) {
        break missingId;
      }

      id = R.id.totalCountTv;
      TextView totalCountTv = ViewBindings.findChildViewById(rootView, id);
      if (totalCountTv == null) {
        break missingId;
      }

      id = R.id.studyDayTv;
      TextView studyDayTv = ViewBindings.findChildViewById(rootView, id);
      if (studyDayTv == null) {
        break missingId;
      }

      id = R.id.continuousLearningDayTv;
      TextView continuousLearningDayTv = ViewBindings.findChildViewById(rootView, id);
      if (continuousLearningDayTv == null) {
        break missingId;
      }

      id = R.id.goOn;
      TextView goOn = ViewBindings.findChildViewById(rootView, id);
      if (goOn == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new SuActivityWordstudyFinishedBinding((ConstraintLayout) rootView, finishedPromptText, currentCountTv, totalCountTv, studyDayTv, continuousLearningDayTv, goOn, delete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resource name appended, so a layout missing a view
    // fails at bind time rather than at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
