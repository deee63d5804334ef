/*
 * Gives typed access to the pk_dialog_arena_level_upgrade layout, whose root FrameLayout holds two
 * ImageViews, glareBg and levelBg. The inflate overloads build the tree, add it to a parent only
 * if asked, and hand the root to bind. bind finds glareBg and then levelBg, and it throws at the
 * first one that is absent. The fields are final and set only after both lookups succeed.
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

/** Binds pk_dialog_arena_level_upgrade.xml: its root FrameLayout and the views the code looks up by id. */
public final class PkDialogArenaLevelUpgradeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView glareBg;

  @NonNull
  public final ImageView levelBg;

  /**
   * Private, so the only way in is bind, once glareBg and levelBg are both non-null.
   */
  private PkDialogArenaLevelUpgradeBinding(@NonNull FrameLayout rootView, @NonNull ImageView glareBg, @NonNull ImageView levelBg) {
    this.rootView = rootView;
    this.glareBg = glareBg;
    this.levelBg = levelBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PkDialogArenaLevelUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PkDialogArenaLevelUpgradeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies the root's LayoutParams type, but inflation itself does not attach.
    View root = inflater.inflate(R.layout.pk_dialog_arena_level_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static PkDialogArenaLevelUpgradeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id set to the view not found, and the code after the block
    // turns it into the error message.
    missingId: {
      id = R.id.glareBg;
      ImageView glareBg = ViewBindings.findChildViewById(rootView, id);
      if (glareBg == null) {
        break missingId;
      }
      id = R.id.levelBg;
      ImageView levelBg = ViewBindings.findChildViewById(rootView, id);
      if (levelBg == null) {
        break missingId;
      }
      // The cast needs the passed root to be a FrameLayout, or it throws ClassCastException.
      return new PkDialogArenaLevelUpgradeBinding((FrameLayout) rootView, glareBg, levelBg);
    }
    // Reached only by a break, so id is glareBg or levelBg, whichever failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
