/*
 * Binds the top bar layout in one of two ways: by inflating R.layout.user_top_bar directly, or, as
 * the screen bindings in this package do, by passing bind the view found under their own topBar
 * id. bind checks five required children in alphabetical order of id name and builds the instance
 * only when all are present.
 */
package com.iflytek.clst.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.user.R;

/**
 * Binds user_top_bar.xml, the top bar the user screens include as topBar: a back control on the left (leftRoot holding leftIcon), the title, and a text action on the right (rightRoot holding rightText).
 */
public final class UserTopBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final FrameLayout leftRoot;

  @NonNull
  public final FrameLayout rightRoot;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView titleTv;

  /**
   * Private; bind is the only caller, after all five lookups have returned views.
   */
  private UserTopBarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView leftIcon,
      @NonNull FrameLayout leftRoot,
      @NonNull FrameLayout rightRoot,
      @NonNull TextView rightText,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.leftRoot = leftRoot;
    this.rightRoot = rightRoot;
    this.rightText = rightText;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params. When attachToParent
    // is true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.user_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserTopBarBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failing id is still known after the break.
    int id;
    missingId: {
      // The first missing id in this order is reported: if rightText and titleTv are both absent,
      // the message names rightText.
      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.leftRoot;
      FrameLayout leftRoot = ViewBindings.findChildViewById(rootView, id);
      if (leftRoot == null) {
        break missingId;
      }

      id = R.id.rightRoot;
      FrameLayout rightRoot = ViewBindings.findChildViewById(rootView, id);
      if (rightRoot == null) {
        break missingId;
      }

      id = R.id.rightText;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The given root must itself be a LinearLayout; for an embedding screen that is the view
      // carrying its topBar id. Otherwise the cast throws ClassCastException.
      return new UserTopBarBinding((LinearLayout) rootView, leftIcon, leftRoot, rightRoot, rightText, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
