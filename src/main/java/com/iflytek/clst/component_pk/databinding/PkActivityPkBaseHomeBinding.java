/*
 * Gives typed access to the pk_activity_pk_base_home layout: a return ImageView and two TextViews
 * named pinyinGameBtn and shiciGameBtn under a root LinearLayout. The inflate overloads create the
 * tree, optionally add it to a parent, and delegate to bind. bind checks the three ids in the
 * order ivReturn, pinyinGameBtn, shiciGameBtn and throws at the first one missing. The binding
 * sets no listeners and no text; callers work on the public fields.
 */
package com.iflytek.clst.component_pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_pk.R;

/** Binds pk_activity_pk_base_home.xml: its root LinearLayout and the views the code looks up by id. */
public final class PkActivityPkBaseHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivReturn;

  @NonNull
  public final TextView pinyinGameBtn;

  @NonNull
  public final TextView shiciGameBtn;

  /**
   * Only bind calls this, after all three children are found, which keeps the public fields
   * non-null.
   */
  private PkActivityPkBaseHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivReturn, @NonNull TextView pinyinGameBtn, @NonNull TextView shiciGameBtn) {
    this.rootView = rootView;
    this.ivReturn = ivReturn;
    this.pinyinGameBtn = pinyinGameBtn;
    this.shiciGameBtn = shiciGameBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PkActivityPkBaseHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PkActivityPkBaseHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the root's layout_ attributes become
    // LayoutParams of the parent's type.
    View root = inflater.inflate(R.layout.pk_activity_pk_base_home, parent, false);
    // Attaching is done by hand, and it needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static PkActivityPkBaseHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so a break leaves id on the failed one. For
    // example, if ivReturn is found but pinyinGameBtn is not, the error names pinyinGameBtn and
    // shiciGameBtn is not searched.
    missingId: {
      id = R.id.ivReturn;
      ImageView ivReturn = ViewBindings.findChildViewById(rootView, id);
      if (ivReturn == null) {
        break missingId;
      }
      id = R.id.pinyinGameBtn;
      TextView pinyinGameBtn = ViewBindings.findChildViewById(rootView, id);
      if (pinyinGameBtn == null) {
        break missingId;
      }
      // shiciGameBtn is the last required view, so reaching past this check means the whole set is
      // present.
      id = R.id.shiciGameBtn;
      TextView shiciGameBtn = ViewBindings.findChildViewById(rootView, id);
      if (shiciGameBtn == null) {
        break missingId;
      }
      // The cast holds only when the view passed to bind is a LinearLayout.
      return new PkActivityPkBaseHomeBinding((LinearLayout) rootView, ivReturn, pinyinGameBtn, shiciGameBtn);
    }
    // The message combines a fixed prefix with the resource name, giving package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
