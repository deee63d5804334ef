/*
 * Wraps the ac_ketang_dialog layout: a RatingBar and an action button under a root LinearLayout.
 * inflate builds the views, and bind finds each child by id in order. Both children are exposed
 * next to the root.
 */
package com.iflytek.clst.component_aicourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_aicourse.R;

/** Binding for ac_ketang_dialog. Every field is required, so bind throws rather than construct with a null. */
public final class AcKetangDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final Button actionBtn;

  private AcKetangDialogBinding(@NonNull LinearLayout rootView, @NonNull RatingBar ratingBar, @NonNull Button actionBtn) {
    this.rootView = rootView;
    this.ratingBar = ratingBar;
    this.actionBtn = actionBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcKetangDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcKetangDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then added by hand, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.ac_ketang_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcKetangDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ratingBar is searched first; if it is missing, the action button is not looked up, and the
      // error names ratingBar.
      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // The field is actionBtn while the id is action_btn, so a missing button is reported under
      // the resource name action_btn.
      id = R.id.action_btn;
      Button actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so any other root type throws ClassCastException here.
      return new AcKetangDialogBinding((LinearLayout) rootView, ratingBar, actionBtn);
    }
    // Resolves the failing id to its package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
