/*
 * Holds typed references to the views of the all-homework screen. `inflate` builds the layout
 * without attaching it, optionally adds it to a parent, and hands it to `bind`. `bind` looks up
 * each required child by ID, wraps the two included layouts in their own bindings, and then calls
 * the private constructor.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_ko.R;

/**
 * Binding for ko_activity_homework_all. Every field is required, so bind throws rather than
 * construct with a null.
 */
public final class KoActivityHomeworkAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout topBarRoot;

  @NonNull
  public final ImageView returnIv;

  @NonNull
  public final View dividerLine;

  /**
   * Binding of the included network-error layout, not a plain view.
   */
  @NonNull
  public final KoLayoutNetErrorBinding netErrorRoot;

  @NonNull
  public final KoLayoutHomeworkEmptyBinding homeworkEmptyRoot;

  @NonNull
  public final RecyclerView homeworkRv;

  /**
   * Private: instances come only from `bind`, after every lookup has succeeded.
   */
  private KoActivityHomeworkAllBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout topBarRoot, @NonNull ImageView returnIv, @NonNull View dividerLine, @NonNull KoLayoutNetErrorBinding netErrorRoot, @NonNull KoLayoutHomeworkEmptyBinding homeworkEmptyRoot, @NonNull RecyclerView homeworkRv) {
    this.rootView = rootView;
    this.topBarRoot = topBarRoot;
    this.returnIv = returnIv;
    this.dividerLine = dividerLine;
    this.netErrorRoot = netErrorRoot;
    this.homeworkEmptyRoot = homeworkEmptyRoot;
    this.homeworkRv = homeworkRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KoActivityHomeworkAllBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container supplies layout parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoActivityHomeworkAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a given parent supply layout parameters;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.ko_activity_homework_all, parent, false);
    // attachToParent true requires a non-null parent, since `addView` is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoActivityHomeworkAllBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the exception below can name the first one that is missing.
    int id;
    missingId: {
      id = R.id.topBarRoot;
      ConstraintLayout topBarRoot = ViewBindings.findChildViewById(rootView, id);
      if (topBarRoot == null) {
        break missingId;
      }

      id = R.id.returnIv;
      ImageView returnIv = ViewBindings.findChildViewById(rootView, id);
      if (returnIv == null) {
        break missingId;
      }

      id = R.id.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.netErrorRoot;
      // Found as a plain View, then bound by the included layout's own binding class.
      View netErrorRoot = ViewBindings.findChildViewById(rootView, id);
      if (netErrorRoot == null) {
        break missingId;
      }
      KoLayoutNetErrorBinding binding_netErrorRoot = KoLayoutNetErrorBinding.bind(netErrorRoot);

      id = R.id.homeworkEmptyRoot;
      View homeworkEmptyRoot = ViewBindings.findChildViewById(rootView, id);
      if (homeworkEmptyRoot == null) {
        break missingId;
      }
      KoLayoutHomeworkEmptyBinding binding_homeworkEmptyRoot = KoLayoutHomeworkEmptyBinding.bind(homeworkEmptyRoot);

      id = R.id.homeworkRv;
      RecyclerView homeworkRv = ViewBindings.findChildViewById(rootView, id);
      if (homeworkRv == null) {
        break missingId;
      }

      // Casts the root to `LinearLayout`; a root of another type throws `ClassCastException`.
      return new KoActivityHomeworkAllBinding((LinearLayout) rootView, topBarRoot, returnIv, dividerLine, binding_netErrorRoot, binding_homeworkEmptyRoot, homeworkRv);
    }
    // Reached only through a break; `getResourceName` turns the integer ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
