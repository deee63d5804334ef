/*
 * Binding for pk_fragment_arena_processing_audio_select: a LinearLayout root, an ImageView and a
 * RecyclerView. Both inflate overloads lead to bind. bind checks audioStatusButton first and
 * selectItemRv second, and returns a holder only when both are present.
 */
package com.iflytek.clst.component_pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_pk.R;

/** Binds pk_fragment_arena_processing_audio_select.xml: its root LinearLayout and the views the code looks up by id. */
public final class PkFragmentArenaProcessingAudioSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageView, so the layout's view under this id must be an ImageView or a subclass;
   * anything else makes bind throw ClassCastException.
   */
  @NonNull
  public final ImageView audioStatusButton;

  @NonNull
  public final RecyclerView selectItemRv;

  private PkFragmentArenaProcessingAudioSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView audioStatusButton, @NonNull RecyclerView selectItemRv) {
    this.rootView = rootView;
    this.audioStatusButton = audioStatusButton;
    this.selectItemRv = selectItemRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PkFragmentArenaProcessingAudioSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no parent layout params until someone adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PkFragmentArenaProcessingAudioSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that parent only supplies layout params; addView then attaches the
    // root when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.pk_fragment_arena_processing_audio_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static PkFragmentArenaProcessingAudioSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.audioStatusButton;
      ImageView audioStatusButton = ViewBindings.findChildViewById(rootView, id);
      if (audioStatusButton == null) {
        break missingId;
      }
      id = R.id.selectItemRv;
      RecyclerView selectItemRv = ViewBindings.findChildViewById(rootView, id);
      if (selectItemRv == null) {
        break missingId;
      }
      // rootView must be a LinearLayout, or this cast throws.
      return new PkFragmentArenaProcessingAudioSelectBinding((LinearLayout) rootView, audioStatusButton, selectItemRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
