/*
 * Gives typed access to a py_layout_display_card layout. It holds a name text, an audio-play
 * image, a subtitle text, a content text and an ExoPlayer PlayerView. The inflate overloads
 * inflate the layout with the parent only for LayoutParams, optionally attach it, and then call
 * bind. bind resolves the five children in order (tvName, ivAudioPlay, tvSubtitle, tvContent,
 * playerView) and stops at the first one that is absent. Nothing else writes the fields, so a
 * binding once built keeps the same views for its lifetime.
 */
package com.iflytek.clst.component_pinyin.databinding;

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
import com.google.android.exoplayer2.ui.PlayerView;
import com.iflytek.clst.component_pinyin.R;

/** Binds py_layout_display_card.xml: its root LinearLayout and the views the code looks up by id. */
public final class PyLayoutDisplayCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivAudioPlay;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvContent;

  /**
   * The binding only holds this view and sets no player on it; any playback setup is left to
   * whoever uses the binding.
   */
  @NonNull
  public final PlayerView playerView;

  /**
   * Reached only from bind, once all five lookups have returned non-null views.
   */
  private PyLayoutDisplayCardBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull ImageView ivAudioPlay, @NonNull TextView tvSubtitle, @NonNull TextView tvContent, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.ivAudioPlay = ivAudioPlay;
    this.tvSubtitle = tvSubtitle;
    this.tvContent = tvContent;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PyLayoutDisplayCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the card is built detached and carries no LayoutParams
    // yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PyLayoutDisplayCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only shapes the root's LayoutParams; the next step decides attachment, and a
    // true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.py_layout_display_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static PyLayoutDisplayCardBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in a fixed order, and the first null one breaks out with id naming it.
    // For example, if tvName and ivAudioPlay exist but tvSubtitle is absent, the error names
    // tvSubtitle and tvContent and playerView are never searched.
    missingId: {
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.ivAudioPlay;
      ImageView ivAudioPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioPlay == null) {
        break missingId;
      }
      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }
      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }
      // PlayerView is looked up like the other views; its type comes from the generic return of
      // findChildViewById, so a view of another class under this id fails with a
      // ClassCastException.
      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }
      // The root must itself be a LinearLayout, or this cast throws.
      return new PyLayoutDisplayCardBinding((LinearLayout) rootView, tvName, ivAudioPlay, tvSubtitle, tvContent, playerView);
    }
    // Reached only by a break, so id is always the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
