/*
 * Wraps the view tree of user_logoff_remind_activity so callers reach its button, its text view
 * and its nested top bar through final fields instead of repeated lookups. Both inflate overloads
 * end in bind. bind checks every required child before the constructor runs, so a returned
 * instance never holds a null field. The top bar is kept as its own binding object rather than as
 * a raw view.
 */
package com.iflytek.clst.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.user.R;
import com.iflytek.library_business.databinding.BaseTopBarBinding;

/**
 * Binds user_logoff_remind_activity.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserLogoffRemindActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView temp2;

  /**
   * Holds a nested binding, not a view, so the widgets inside the included bar are reached through
   * this object's own fields.
   */
  @NonNull
  public final BaseTopBarBinding topBar;

  private UserLogoffRemindActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button submitBtn,
      @NonNull TextView temp2,
      @NonNull BaseTopBarBinding topBar) {
    this.rootView = rootView;
    this.submitBtn = submitBtn;
    this.temp2 = temp2;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Covariant override: ViewBinding declares View, and returning LinearLayout spares callers a
    // cast.
    return rootView;
  }

  @NonNull
  public static UserLogoffRemindActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserLogoffRemindActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false so that it returns the layout's own root
    // rather than the parent. Attaching is done by hand below, and true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.user_logoff_remind_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserLogoffRemindActivityBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so breaking out of this labeled block lets the code after it
    // name the first view that was not found.
    missingId: {
      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.temp2;
      TextView temp2 = ViewBindings.findChildViewById(rootView, id);
      if (temp2 == null) {
        break missingId;
      }

      id = R.id.topBar;
      View topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }
      // The check above only ensures the included root exists; building the nested binding from it
      // is left to BaseTopBarBinding.bind.
      BaseTopBarBinding topBar = BaseTopBarBinding.bind(topBarView);

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new UserLogoffRemindActivityBinding((LinearLayout) rootView, submitBtn, temp2, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
