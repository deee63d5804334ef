/*
 * Wraps the tb_activity_literacy_preview layout so callers reach literacyRv and goExercise as
 * typed fields. Both inflate overloads route through bind, so a binding exists only once every
 * required view has been found.
 */
package com.iflytek.clst.component_textbook.databinding;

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
import com.iflytek.clst.component_textbook.R;

/**
 * Binds layout tb_activity_literacy_preview: a LinearLayout root holding literacyRv, goExercise, each looked up by id in bind().
 */
public final class TbActivityLiteracyPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView literacyRv;

  @NonNull
  public final TextView goExercise;

  private TbActivityLiteracyPreviewBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView literacyRv, @NonNull TextView goExercise) {
    this.rootView = rootView;
    this.literacyRv = literacyRv;
    this.goExercise = goExercise;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TbActivityLiteracyPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not turned into LayoutParams here.
    // The container it is later added to supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TbActivityLiteracyPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tb_activity_literacy_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TbActivityLiteracyPreviewBinding bind(@NonNull View rootView) {
    int id;
    // If literacyRv is missing the block exits there, so goExercise is never checked and the error
    // names literacyRv alone.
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

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new TbActivityLiteracyPreviewBinding((LinearLayout) rootView, literacyRv, goExercise);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
