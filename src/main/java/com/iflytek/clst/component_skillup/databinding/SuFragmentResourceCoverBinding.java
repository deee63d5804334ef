/*
 * Exposes the cover RecyclerView of su_fragment_resource_cover together with its FrameLayout root.
 * inflate creates the tree and hands it to bind. bind checks the single child and either returns
 * the wrapper or throws NullPointerException naming the missing id.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_skillup.R;

/** Binds su_fragment_resource_cover: a FrameLayout root and its 1 views looked up by id. */
public final class SuFragmentResourceCoverBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView coverRv;

  private SuFragmentResourceCoverBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView coverRv) {
    this.rootView = rootView;
    this.coverRv = coverRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuFragmentResourceCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuFragmentResourceCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent, the root takes its layout params from it whether or not it is
    // attached. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.su_fragment_resource_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuFragmentResourceCoverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.coverRv;
      // The search covers only views below rootView, so a view with this id elsewhere in the
      // window is not found.
      RecyclerView coverRv = ViewBindings.findChildViewById(rootView, id);
      if (coverRv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a FrameLayout.
      return new SuFragmentResourceCoverBinding((FrameLayout) rootView, coverRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
