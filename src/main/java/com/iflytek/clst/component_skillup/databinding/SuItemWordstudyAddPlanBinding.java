/*
 * Binds the su_item_wordstudy_add_plan layout, whose root ConstraintLayout is the only view
 * exposed. The inflate overloads inflate the layout detached, optionally add it to a parent, and
 * pass it to bind. bind casts the view and stores it as both rootView and wsAddPlanRoot, so those
 * two fields are the same object.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_skillup.R;

public final class SuItemWordstudyAddPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout wsAddPlanRoot;

  private SuItemWordstudyAddPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout wsAddPlanRoot) {
    this.rootView = rootView;
    this.wsAddPlanRoot = wsAddPlanRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuItemWordstudyAddPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuItemWordstudyAddPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.su_item_wordstudy_add_plan, parent, false);
    // parent must be non-null here, since addView is called on it whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuItemWordstudyAddPlanBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null at runtime; this check makes null fail immediately
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout, before any binding is
    // created.
    ConstraintLayout wsAddPlanRoot = (ConstraintLayout) rootView;

    return new SuItemWordstudyAddPlanBinding((ConstraintLayout) rootView, wsAddPlanRoot);
  }
}
