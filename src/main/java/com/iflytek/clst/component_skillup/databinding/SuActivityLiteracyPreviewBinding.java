/*
 * Wraps the su_activity_literacy_preview layout and exposes one RecyclerView and two TextViews as
 * final fields. Both inflate overloads build the view tree and then call bind. bind looks up each
 * child by id and either constructs the binding or throws with the first id it could not find.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_skillup.R;

/** Binds su_activity_literacy_preview: a ConstraintLayout root and its 3 views looked up by id. */
public final class SuActivityLiteracyPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView literacyRv;

  @NonNull
  public final TextView goExercise;

  @NonNull
  public final TextView goChallenge;

  /**
   * Private, so a binding can only come from bind, which has already checked that all three views
   * are non-null.
   */
  private SuActivityLiteracyPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView literacyRv, @NonNull TextView goExercise, @NonNull TextView goChallenge) {
    this.rootView = rootView;
    this.literacyRv = literacyRv;
    this.goExercise = goExercise;
    this.goChallenge = goChallenge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuActivityLiteracyPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuActivityLiteracyPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root, while parent still supplies layout
    // params. Attaching, when asked for, is done by the addView below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.su_activity_literacy_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuActivityLiteracyPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the first missing view.
    // For example, if literacyRv is found but goExercise is absent, id ends as R.id.goExercise and
    // goChallenge is never searched.
    missingId: {
      id = R.id.literacyRv;
      RecyclerView literacyRv = ViewBindings.findChildViewById(rootView, id);
      if (literacyRv == null) {
        break missingId;
      }

      id = R.id.goExercise;
      TextView goExercise = ViewBindings.findChildViewById(rootView, id);
      if (goExercise == null) {
        break missingId;
      }

      id = R.id.goChallenge;
      TextView goChallenge = ViewBindings.findChildViewById(rootView, id);
      if (goChallenge == null) {
        break missingId;
      }

      return new SuActivityLiteracyPreviewBinding((ConstraintLayout) rootView, literacyRv, goExercise, goChallenge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
