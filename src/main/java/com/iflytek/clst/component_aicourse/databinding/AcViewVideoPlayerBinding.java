/*
 * Binds ac_view_video_player, whose layout is one ExtensionPlayerView; rootView and playerView
 * both point at that view, so no child lookup is done. inflate creates the view detached, adds it
 * to the parent only when asked, and returns the result of bind.
 */
package com.iflytek.clst.component_aicourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_aicourse.R;
import com.iflytek.library_business.widget.exoplayer.ExtensionPlayerView;

public final class AcViewVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final ExtensionPlayerView rootView;

  @NonNull
  public final ExtensionPlayerView playerView;

  private AcViewVideoPlayerBinding(@NonNull ExtensionPlayerView rootView,
      @NonNull ExtensionPlayerView playerView) {
    this.rootView = rootView;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public ExtensionPlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static AcViewVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcViewVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ac_view_video_player, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcViewVideoPlayerBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below, since casting null succeeds, and
    // produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class throws ClassCastException here.
    ExtensionPlayerView playerView = (ExtensionPlayerView) rootView;

    return new AcViewVideoPlayerBinding((ExtensionPlayerView) rootView, playerView);
  }
}
