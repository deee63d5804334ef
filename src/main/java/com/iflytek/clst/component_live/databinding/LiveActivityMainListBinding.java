/*
 * Wraps a layout whose root is itself a RecyclerView and gives typed access to it. inflate builds
 * the view tree from R.layout.live_activity_main_list and hands it to bind, which casts the root,
 * so getRoot and liveContentRv return one and the same object.
 */
package com.iflytek.clst.component_live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_live.R;

public final class LiveActivityMainListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView liveContentRv;

  private LiveActivityMainListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView liveContentRv) {
    this.rootView = rootView;
    this.liveContentRv = liveContentRv;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveActivityMainListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveActivityMainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params from it. Attaching is
    // done by the addView below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.live_activity_main_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveActivityMainListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView liveContentRv = (RecyclerView) rootView;

    return new LiveActivityMainListBinding((RecyclerView) rootView, liveContentRv);
  }
}
