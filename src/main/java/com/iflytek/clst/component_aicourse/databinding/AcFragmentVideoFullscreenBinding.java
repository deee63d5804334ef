/*
 * Wraps the ac_fragment_video_fullscreen layout: a container that holds the player view, plus a
 * back button. inflate creates the tree and bind resolves both children in a fixed order. Both are
 * exposed next to the root FrameLayout.
 */
package com.iflytek.clst.component_aicourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_aicourse.R;

/** Binding for ac_fragment_video_fullscreen. Every field is required, so bind throws rather than construct with a null. */
public final class AcFragmentVideoFullscreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout playerViewContainer;

  @NonNull
  public final ImageView backIv;

  private AcFragmentVideoFullscreenBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout playerViewContainer, @NonNull ImageView backIv) {
    this.rootView = rootView;
    this.playerViewContainer = playerViewContainer;
    this.backIv = backIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcFragmentVideoFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcFragmentVideoFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params during inflation; when attachToParent is true the root is
    // added to parent by hand, so parent must not be null.
    View root = inflater.inflate(R.layout.ac_fragment_video_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcFragmentVideoFullscreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and stop at the first miss. If both views are absent, the error names
    // playerViewContainer, because backIv is never searched.
    missingId: {
      id = R.id.playerViewContainer;
      FrameLayout playerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerViewContainer == null) {
        break missingId;
      }

      // Reassigning id before each lookup is what lets the shared throw report backIv when only it
      // is missing.
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      return new AcFragmentVideoFullscreenBinding((FrameLayout) rootView, playerViewContainer, backIv);
    }
    // Converts the last id tried into its resource name, such as package:id/backIv, for the
    // NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
