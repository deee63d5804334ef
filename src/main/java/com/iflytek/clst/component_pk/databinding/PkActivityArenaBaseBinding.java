/*
 * Gives typed access to the pk_activity_arena_base layout, whose root FrameLayout holds an inner
 * FrameLayout container and a return ImageView. inflate builds the view tree, attaching it only
 * when asked, and bind then resolves arenaContainer first and allReturnIv second. The first id
 * that cannot be found ends bind with an exception, so a returned binding always holds both views.
 */
package com.iflytek.clst.component_pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_pk.R;

/** Binds pk_activity_arena_base.xml: its root FrameLayout and the views the code looks up by id. */
public final class PkActivityArenaBaseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * An inner FrameLayout distinct from the root; the binding only exposes it and places nothing in
   * it.
   */
  @NonNull
  public final FrameLayout arenaContainer;

  @NonNull
  public final ImageView allReturnIv;

  private PkActivityArenaBaseBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout arenaContainer, @NonNull ImageView allReturnIv) {
    this.rootView = rootView;
    this.arenaContainer = arenaContainer;
    this.allReturnIv = allReturnIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PkActivityArenaBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PkActivityArenaBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only gives the root LayoutParams of its type.
    View root = inflater.inflate(R.layout.pk_activity_arena_base, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static PkActivityArenaBaseBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the return and keeps id set to the child that was
    // not found; for example, a missing allReturnIv yields a message naming allReturnIv.
    missingId: {
      id = R.id.arenaContainer;
      FrameLayout arenaContainer = ViewBindings.findChildViewById(rootView, id);
      if (arenaContainer == null) {
        break missingId;
      }
      id = R.id.allReturnIv;
      ImageView allReturnIv = ViewBindings.findChildViewById(rootView, id);
      if (allReturnIv == null) {
        break missingId;
      }
      // Casting the root to FrameLayout throws ClassCastException if the layout's root is some
      // other type.
      return new PkActivityArenaBaseBinding((FrameLayout) rootView, arenaContainer, allReturnIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
