/*
 * Wraps the inflated su_activity_wordstudy_add_plan view tree so callers reach its tab layout,
 * horizontal scroller, radio group, wheel picker and two text views through typed final fields
 * instead of repeated id lookups. Both inflate overloads end in bind, which resolves every view
 * once and then builds the instance. After that, the fields and getRoot only return the stored
 * references.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.google.android.material.tabs.TabLayout;
import com.iflytek.clst.component_skillup.R;

/** Binds su_activity_wordstudy_add_plan: a ConstraintLayout root and its 6 views looked up by id. */
public final class SuActivityWordstudyAddPlanBinding implements ViewBinding {
  /**
   * Kept private so the root is reached through getRoot. bind casts the root to ConstraintLayout,
   * so a layout whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout bookTypeTab;

  @NonNull
  public final HorizontalScrollView wsHSV;

  @NonNull
  public final RadioGroup wsTagRoot;

  @NonNull
  public final WheelView wheelView;

  @NonNull
  public final TextView sureBtn;

  @NonNull
  public final TextView deleteBtn;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private SuActivityWordstudyAddPlanBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout bookTypeTab, @NonNull HorizontalScrollView wsHSV, @NonNull RadioGroup wsTagRoot, @NonNull WheelView wheelView, @NonNull TextView sureBtn, @NonNull TextView deleteBtn) {
    this.rootView = rootView;
    this.bookTypeTab = bookTypeTab;
    this.wsHSV = wsHSV;
    this.wsTagRoot = wsTagRoot;
    this.wheelView = wheelView;
    this.sureBtn = sureBtn;
    this.deleteBtn = deleteBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuActivityWordstudyAddPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against any parent, and the
    // root is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuActivityWordstudyAddPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // parent. A given parent still supplies layout params. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.su_activity_wordstudy_add_plan, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuActivityWordstudyAddPlanBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. On the first null, the break leaves id naming
    // that missing view, and later views are not searched.
    missingId: {
      id = R.id.bookTypeTab;
      TabLayout bookTypeTab = ViewBindings.findChildViewById(rootView, id);
      if (bookTypeTab == null) {
        break missingId;
      }

      id = R.id.wsHSV;
      HorizontalScrollView wsHSV = ViewBindings.findChildViewById(rootView, id);
      if (wsHSV == null) {
        break missingId;
      }

      id = R.id.wsTagRoot;
      RadioGroup wsTagRoot = ViewBindings.findChildViewById(rootView, id);
      if (wsTagRoot == null) {
        break missingId;
      }

      id = R.id.wheelView;
      WheelView wheelView = ViewBindings.findChildViewById(rootView, id);
      if (wheelView == null) {
        break missingId;
      }

      id = R.id.sureBtn;
      TextView sureBtn = ViewBindings.findChildViewById(rootView, id);
      if (sureBtn == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      TextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      return new SuActivityWordstudyAddPlanBinding((ConstraintLayout) rootView, bookTypeTab, wsHSV, wsTagRoot, wheelView, sureBtn, deleteBtn);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
