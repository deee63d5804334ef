/*
 * Gives typed access to the pk_dialog_arena_question_detail layout, whose root LinearLayout holds
 * one required ImageButton, closeIb. inflate builds the tree, optionally attaches it, and calls
 * bind. bind performs the single lookup and either builds the binding or throws.
 */
package com.iflytek.clst.component_pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_pk.R;

/** Binds pk_dialog_arena_question_detail.xml: its root LinearLayout and the views the code looks up by id. */
public final class PkDialogArenaQuestionDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeIb;

  /**
   * Reached only after closeIb is found, so the field is non-null.
   */
  private PkDialogArenaQuestionDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeIb) {
    this.rootView = rootView;
    this.closeIb = closeIb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PkDialogArenaQuestionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PkDialogArenaQuestionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes only the root's LayoutParams; attaching, which requires a non-null parent,
    // happens in the next step.
    View root = inflater.inflate(R.layout.pk_dialog_arena_question_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static PkDialogArenaQuestionDetailBinding bind(@NonNull View rootView) {
    int id;
    // With one required view, the block's single break covers the only failure, and id then names
    // closeIb.
    missingId: {
      id = R.id.closeIb;
      ImageButton closeIb = ViewBindings.findChildViewById(rootView, id);
      if (closeIb == null) {
        break missingId;
      }
      // Fails with ClassCastException if the root is not a LinearLayout.
      return new PkDialogArenaQuestionDetailBinding((LinearLayout) rootView, closeIb);
    }
    // Builds the resource name in package:id/entry form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
