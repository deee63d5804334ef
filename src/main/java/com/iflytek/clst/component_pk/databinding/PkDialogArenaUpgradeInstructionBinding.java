/*
 * Holds the views of the upgrade-instruction dialog layout, which UpgradeInstructionDialog
 * inflates and then fills. Both inflate overloads end in bind. bind resolves the close button, the
 * title text and the content text under the root, and builds the holder only when all three are
 * found. Once built, the instance holds fixed references and no other state.
 */
package com.iflytek.clst.component_pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_pk.R;

/** Binds pk_dialog_arena_upgrade_instruction.xml: its root LinearLayout and the views the code looks up by id. */
public final class PkDialogArenaUpgradeInstructionBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeIb;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView contentTv;

  private PkDialogArenaUpgradeInstructionBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeIb, @NonNull TextView titleTv, @NonNull TextView contentTv) {
    this.rootView = rootView;
    this.closeIb = closeIb;
    this.titleTv = titleTv;
    this.contentTv = contentTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PkDialogArenaUpgradeInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PkDialogArenaUpgradeInstructionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply the root's layout params. The add
    // is then done by hand, so bind always receives the layout's own root rather than the parent.
    // A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.pk_dialog_arena_upgrade_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static PkDialogArenaUpgradeInstructionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeIb;
      ImageButton closeIb = ViewBindings.findChildViewById(rootView, id);
      if (closeIb == null) {
        break missingId;
      }
      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }
      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }
      // This cast holds only while the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new PkDialogArenaUpgradeInstructionBinding((LinearLayout) rootView, closeIb, titleTv, contentTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
