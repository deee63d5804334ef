/*
 * Exposes the views of the arena round layout under a LinearLayout root. There is an avatar and a
 * name for the user and for the opponent, a time text, an ArenaProgressBar and a FrameLayout
 * container. A caller either inflates the layout or binds an existing tree. bind resolves the
 * seven ids in declaration order and returns a holder only when every one is found, so the fields
 * are never null afterwards.
 */
package com.iflytek.clst.component_pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_pk.R;
import com.iflytek.clst.component_pk.widget.ArenaAvatarView;
import com.iflytek.clst.component_pk.widget.ArenaProgressBar;

/** Binds pk_fragment_arena_processing.xml: its root LinearLayout and the views the code looks up by id. */
public final class PkFragmentArenaProcessingBinding implements ViewBinding {
  /**
   * Private and handed out through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArenaAvatarView userAvatarAv;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final TextView timeCountTv;

  @NonNull
  public final TextView opponentNameText;

  @NonNull
  public final ArenaAvatarView opponentAvatarAv;

  /**
   * ArenaProgressBar is a widget of this module, not a framework class. The layout's view must be
   * of that class or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final ArenaProgressBar timeCountPb;

  /**
   * Unlike the other fields, its name differs from its id: the layout calls it
   * pk_content_container.
   */
  @NonNull
  public final FrameLayout pkContentContainer;

  private PkFragmentArenaProcessingBinding(@NonNull LinearLayout rootView, @NonNull ArenaAvatarView userAvatarAv, @NonNull TextView userNameText, @NonNull TextView timeCountTv, @NonNull TextView opponentNameText, @NonNull ArenaAvatarView opponentAvatarAv, @NonNull ArenaProgressBar timeCountPb, @NonNull FrameLayout pkContentContainer) {
    this.rootView = rootView;
    this.userAvatarAv = userAvatarAv;
    this.userNameText = userNameText;
    this.timeCountTv = timeCountTv;
    this.opponentNameText = opponentNameText;
    this.opponentAvatarAv = opponentAvatarAv;
    this.timeCountPb = timeCountPb;
    this.pkContentContainer = pkContentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PkFragmentArenaProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PkFragmentArenaProcessingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so parent only provides layout params. It is added
    // by hand only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.pk_fragment_arena_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static PkFragmentArenaProcessingBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so the resource name read after the block is the one that
    // failed. Each lookup covers the whole subtree below the root, so nesting depth does not
    // matter.
    int id;
    missingId: {
      id = R.id.userAvatarAv;
      ArenaAvatarView userAvatarAv = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarAv == null) {
        break missingId;
      }
      id = R.id.userNameText;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }
      id = R.id.timeCountTv;
      TextView timeCountTv = ViewBindings.findChildViewById(rootView, id);
      if (timeCountTv == null) {
        break missingId;
      }
      id = R.id.opponentNameText;
      TextView opponentNameText = ViewBindings.findChildViewById(rootView, id);
      if (opponentNameText == null) {
        break missingId;
      }
      id = R.id.opponentAvatarAv;
      ArenaAvatarView opponentAvatarAv = ViewBindings.findChildViewById(rootView, id);
      if (opponentAvatarAv == null) {
        break missingId;
      }
      id = R.id.timeCountPb;
      ArenaProgressBar timeCountPb = ViewBindings.findChildViewById(rootView, id);
      if (timeCountPb == null) {
        break missingId;
      }
      id = R.id.pk_content_container;
      FrameLayout pkContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (pkContentContainer == null) {
        break missingId;
      }
      // Holds only while the layout's root is a LinearLayout.
      return new PkFragmentArenaProcessingBinding((LinearLayout) rootView, userAvatarAv, userNameText, timeCountTv, opponentNameText, opponentAvatarAv, timeCountPb, pkContentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
