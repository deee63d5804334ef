/*
 * Wraps the su_activity_wordstudy_books_list view tree: a RecyclerView plus an included
 * sub-layout, exposed as its own SuItemWordstudyAddPlanBinding. inflate hands the root to bind,
 * which finds both views and builds the nested binding before constructing this one.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_skillup.R;

/** Binds su_activity_wordstudy_books_list: a ConstraintLayout root and its views looked up by id. */
public final class SuActivityWordstudyBooksListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding, not a view; its root is the view found under the swAddPlanStub id.
   */
  @NonNull
  public final SuItemWordstudyAddPlanBinding swAddPlanStub;

  @NonNull
  public final RecyclerView wsBookListRv;

  private SuActivityWordstudyBooksListBinding(@NonNull ConstraintLayout rootView, @NonNull SuItemWordstudyAddPlanBinding swAddPlanStub, @NonNull RecyclerView wsBookListRv) {
    this.rootView = rootView;
    this.swAddPlanStub = swAddPlanStub;
    this.wsBookListRv = wsBookListRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuActivityWordstudyBooksListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuActivityWordstudyBooksListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout root itself goes to bind. The flag is applied
    // afterwards and needs a non-null parent when true.
    View root = inflater.inflate(R.layout.su_activity_wordstudy_books_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuActivityWordstudyBooksListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list is looked up before the include, so when both are missing the message names
      // wsBookListRv.
      id = R.id.wsBookListRv;
      RecyclerView wsBookListRv = ViewBindings.findChildViewById(rootView, id);
      if (wsBookListRv == null) {
        break missingId;
      }

      id = R.id.swAddPlanStub;
      // Typed as a plain View because only its id is checked here. It is passed to
      // SuItemWordstudyAddPlanBinding.bind at construction, so anything that call throws
      // propagates out of this bind.
      View swAddPlanStub = ViewBindings.findChildViewById(rootView, id);
      if (swAddPlanStub == null) {
        break missingId;
      }

      return new SuActivityWordstudyBooksListBinding((ConstraintLayout) rootView, SuItemWordstudyAddPlanBinding.bind(swAddPlanStub), wsBookListRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
