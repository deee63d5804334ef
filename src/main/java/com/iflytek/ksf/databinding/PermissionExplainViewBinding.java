/*
 * Inflates or wraps the permission explanation layout and keeps typed references to its
 * LinearLayout root and two TextViews. Both inflate overloads end in bind, which looks up each
 * required child by id. If any child is missing, bind throws with that id's resource name, so a
 * returned binding never holds a null view.
 */
package com.iflytek.ksf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.ksf.R;

/**
 * Binds permission_explain_view: a LinearLayout root holding the title and the explanation text.
 */
public final class PermissionExplainViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView titleTv;

  private PermissionExplainViewBinding(@NonNull LinearLayout rootView, @NonNull TextView contentTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionExplainViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionExplainViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and the root is added by hand afterwards. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.permission_explain_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionExplainViewBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, each break leaves id holding the id that was not found, and the code
    // after the block turns it into a resource name for the message.
    missingId: {
      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }
      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }
      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new PermissionExplainViewBinding((LinearLayout) rootView, contentTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
