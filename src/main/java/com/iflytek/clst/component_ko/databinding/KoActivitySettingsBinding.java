/*
 * Holds typed references to the settings screen's views: a top bar, a return image, two
 * `RecyclerView`s and a logout text view. `inflate` inflates the layout detached, adds it to a
 * parent when asked and passes it to `bind`. `bind` finds the five required children by ID in
 * order and throws, naming the first one missing. A layout change that drops or renames one of
 * these IDs therefore fails at bind time.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_ko.R;

/**
 * Binding for ko_activity_settings. Every field is required, so bind throws rather than
 * construct with a null.
 */
public final class KoActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout topBarRoot;

  @NonNull
  public final ImageView returnIv;

  @NonNull
  public final RecyclerView functionRv;

  @NonNull
  public final RecyclerView policyRv;

  @NonNull
  public final TextView logoutTv;

  /**
   * Only `bind` calls this, after all five lookups succeed.
   */
  private KoActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout topBarRoot, @NonNull ImageView returnIv, @NonNull RecyclerView functionRv, @NonNull RecyclerView policyRv, @NonNull TextView logoutTv) {
    this.rootView = rootView;
    this.topBarRoot = topBarRoot;
    this.returnIv = returnIv;
    this.functionRv = functionRv;
    this.policyRv = policyRv;
    this.logoutTv = logoutTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KoActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout parameters; a true
    // attachToParent with a null parent throws at `addView`.
    View root = inflater.inflate(R.layout.ko_activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoActivitySettingsBinding bind(@NonNull View rootView) {
    // Holds the current lookup ID so a failure can report which view is absent.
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

      id = R.id.functionRv;
      RecyclerView functionRv = ViewBindings.findChildViewById(rootView, id);
      if (functionRv == null) {
        break missingId;
      }

      id = R.id.policyRv;
      RecyclerView policyRv = ViewBindings.findChildViewById(rootView, id);
      if (policyRv == null) {
        break missingId;
      }

      id = R.id.logoutTv;
      TextView logoutTv = ViewBindings.findChildViewById(rootView, id);
      if (logoutTv == null) {
        break missingId;
      }

      // Casts the root to `LinearLayout`, which throws `ClassCastException` for any other root
      // type.
      return new KoActivitySettingsBinding((LinearLayout) rootView, topBarRoot, returnIv, functionRv, policyRv, logoutTv);
    }
    // Reached only by a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
