/*
 * Gives typed access to the pk_dialog_arena_net_error layout: two TextViews, tryAgainBtn and
 * quitAction, under a root LinearLayout. inflate creates the view tree, attaches it to the parent
 * only if asked, and passes the root to bind. bind resolves tryAgainBtn before quitAction and
 * throws at the first one that is missing. The binding sets no listeners of its own; the caller
 * wires both fields.
 */
package com.iflytek.clst.component_pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.clst.component_pk.R;

/** Binds pk_dialog_arena_net_error.xml: its root LinearLayout and the views the code looks up by id. */
public final class PkDialogArenaNetErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * tryAgainBtn is a TextView, not a Button, and it is looked up and cast with that type.
   */
  @NonNull
  public final TextView tryAgainBtn;

  @NonNull
  public final TextView quitAction;

  private PkDialogArenaNetErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView tryAgainBtn, @NonNull TextView quitAction) {
    this.rootView = rootView;
    this.tryAgainBtn = tryAgainBtn;
    this.quitAction = quitAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PkDialogArenaNetErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PkDialogArenaNetErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false but a real parent still sizes the root with that
    // parent's LayoutParams.
    View root = inflater.inflate(R.layout.pk_dialog_arena_net_error, parent, false);
    // Needs a non-null parent; a true flag with the one-argument inflate's null parent cannot
    // happen, because that overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static PkDialogArenaNetErrorBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block ends early at the first missing child. For example, if tryAgainBtn is
    // absent, quitAction is never searched and the message names tryAgainBtn.
    missingId: {
      id = R.id.tryAgainBtn;
      TextView tryAgainBtn = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainBtn == null) {
        break missingId;
      }
      id = R.id.quitAction;
      TextView quitAction = ViewBindings.findChildViewById(rootView, id);
      if (quitAction == null) {
        break missingId;
      }
      // Both children were found, so the only failure left is the cast of the root to
      // LinearLayout.
      return new PkDialogArenaNetErrorBinding((LinearLayout) rootView, tryAgainBtn, quitAction);
    }
    // id still holds the failed lookup's id, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
