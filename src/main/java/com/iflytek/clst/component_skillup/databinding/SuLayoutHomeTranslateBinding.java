/*
 * Gives typed access to the five views of su_layout_home_translate under a ConstraintLayout root.
 * inflate builds the tree, optionally attaches it, and calls bind. bind looks the views up one
 * after another and stops at the first missing one. The fields are final and set only in the
 * private constructor, so a binding always holds all five views or is never built.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_skillup.R;

/** Binds su_layout_home_translate: a ConstraintLayout root and its 5 views looked up by id. */
public final class SuLayoutHomeTranslateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chineseView;

  @NonNull
  public final ImageView swapBtn;

  @NonNull
  public final TextView expandView;

  @NonNull
  public final TextView hintInputTv;

  @NonNull
  public final View clickCover;

  private SuLayoutHomeTranslateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView chineseView, @NonNull ImageView swapBtn, @NonNull TextView expandView, @NonNull TextView hintInputTv, @NonNull View clickCover) {
    this.rootView = rootView;
    this.chineseView = chineseView;
    this.swapBtn = swapBtn;
    this.expandView = expandView;
    this.hintInputTv = hintInputTv;
    this.clickCover = clickCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuLayoutHomeTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuLayoutHomeTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the root. The parent, if given, only supplies layout
    // params until addView below runs, and attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.su_layout_home_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuLayoutHomeTranslateBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, and each one writes id before searching. For example, if
    // expandView is missing, chineseView and swapBtn have already been found, id holds
    // expandView's id, and the error names it.
    missingId: {
      id = R.id.chineseView;
      TextView chineseView = ViewBindings.findChildViewById(rootView, id);
      if (chineseView == null) {
        break missingId;
      }

      id = R.id.swapBtn;
      ImageView swapBtn = ViewBindings.findChildViewById(rootView, id);
      if (swapBtn == null) {
        break missingId;
      }

      id = R.id.expandView;
      TextView expandView = ViewBindings.findChildViewById(rootView, id);
      if (expandView == null) {
        break missingId;
      }

      id = R.id.hintInputTv;
      TextView hintInputTv = ViewBindings.findChildViewById(rootView, id);
      if (hintInputTv == null) {
        break missingId;
      }

      id = R.id.clickCover;
      // clickCover is typed as a plain View, so any widget carrying that id satisfies this lookup.
      // The other four lookups need a TextView or an ImageView.
      View clickCover = ViewBindings.findChildViewById(rootView, id);
      if (clickCover == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout, otherwise ClassCastException
      // is thrown.
      return new SuLayoutHomeTranslateBinding((ConstraintLayout) rootView, chineseView, swapBtn, expandView, hintInputTv, clickCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
