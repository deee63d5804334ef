/*
 * Wraps the hw_fragment_preview layout, whose root is itself a RecyclerView: inflate builds the
 * view tree and hands it to bind, which casts the root once and exposes that one object both
 * through getRoot() and as hwPreviewRv.
 */
package com.iflytek.clst.component_homework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_homework.R;

public final class HwFragmentPreviewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same object as rootView, since the layout has no child views to look up.
   */
  @NonNull
  public final RecyclerView hwPreviewRv;

  private HwFragmentPreviewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView hwPreviewRv) {
    this.rootView = rootView;
    this.hwPreviewRv = hwPreviewRv;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static HwFragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HwFragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout params here; attaching, when asked for, is
    // done by the addView call below.
    View root = inflater.inflate(R.layout.hw_fragment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HwFragmentPreviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView hwPreviewRv = (RecyclerView) rootView;

    return new HwFragmentPreviewBinding((RecyclerView) rootView, hwPreviewRv);
  }
}
