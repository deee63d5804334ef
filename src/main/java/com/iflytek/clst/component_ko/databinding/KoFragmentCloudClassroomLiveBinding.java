/*
 * Binds the ko_fragment_cloud_classroom_live layout, which exposes no child views, so the binding
 * only carries its ConstraintLayout root; inflate creates the tree and bind wraps it.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_ko.R;

public final class KoFragmentCloudClassroomLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private KoFragmentCloudClassroomLiveBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KoFragmentCloudClassroomLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoFragmentCloudClassroomLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here, and attaching is left to addView.
    View root = inflater.inflate(R.layout.ko_fragment_cloud_classroom_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoFragmentCloudClassroomLiveBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, a null root is the only case bind rejects itself; a root of
    // another type fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new KoFragmentCloudClassroomLiveBinding((ConstraintLayout) rootView);
  }
}
