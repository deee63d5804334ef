/*
 * Resolves the stroke-search screen's layout into final fields: a text input, a WebView, a
 * ConstraintLayout Group and several text and image views. inflate and bind form one path: inflate
 * creates the tree and hands it to bind, which either returns a fully populated binding or throws
 * before any field is exposed. The binding holds no other state, so it can be kept for the
 * screen's lifetime.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_skillup.R;

/** Binds su_activity_strokes: a ConstraintLayout root and its 11 views looked up by id. */
public final class SuActivityStrokesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final TextView searchBtn;

  @NonNull
  public final TextView initTips;

  @NonNull
  public final TextView searchTips;

  @NonNull
  public final WebView searchDrawContentWv;

  @NonNull
  public final Group bottomActionGroup;

  @NonNull
  public final ImageView lastActionIv;

  @NonNull
  public final TextView searchPlayBtn;

  @NonNull
  public final TextView searchClearBtn;

  @NonNull
  public final ImageView nextActionIv;

  @NonNull
  public final TextView checkParaphraseTv;

  /**
   * Constructor arguments are stored unchanged. Their order matches the call in bind, which passes
   * the views in the order it found them.
   */
  private SuActivityStrokesBinding(@NonNull ConstraintLayout rootView, @NonNull EditText searchEt, @NonNull TextView searchBtn, @NonNull TextView initTips, @NonNull TextView searchTips, @NonNull WebView searchDrawContentWv, @NonNull Group bottomActionGroup, @NonNull ImageView lastActionIv, @NonNull TextView searchPlayBtn, @NonNull TextView searchClearBtn, @NonNull ImageView nextActionIv, @NonNull TextView checkParaphraseTv) {
    this.rootView = rootView;
    this.searchEt = searchEt;
    this.searchBtn = searchBtn;
    this.initTips = initTips;
    this.searchTips = searchTips;
    this.searchDrawContentWv = searchDrawContentWv;
    this.bottomActionGroup = bottomActionGroup;
    this.lastActionIv = lastActionIv;
    this.searchPlayBtn = searchPlayBtn;
    this.searchClearBtn = searchClearBtn;
    this.nextActionIv = nextActionIv;
    this.checkParaphraseTv = checkParaphraseTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuActivityStrokesBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for an unattached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuActivityStrokesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root itself. The manual
    // addView keeps the caller's attach choice, and it requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.su_activity_strokes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuActivityStrokesBinding bind(@NonNull View rootView) {
    int id;
    // Eleven sequential lookups, each assigning id first. A break at, say, searchTips leaves id as
    // R.id.searchTips, skips the seven later lookups and jumps to the throw.
    missingId: {
      id = R.id.searchEt;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      TextView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.initTips;
      TextView initTips = ViewBindings.findChildViewById(rootView, id);
      if (initTips == null) {
        break missingId;
      }

      id = R.id.searchTips;
      TextView searchTips = ViewBindings.findChildViewById(rootView, id);
      if (searchTips == null) {
        break missingId;
      }

      // The found view is cast to WebView by the assignment; a different view type with this id
      // throws ClassCastException here rather than reporting a missing id.
      id = R.id.searchDrawContentWv;
      WebView searchDrawContentWv = ViewBindings.findChildViewById(rootView, id);
      if (searchDrawContentWv == null) {
        break missingId;
      }

      // A ConstraintLayout Group is itself a View in the tree, so it is found and checked like the
      // visible children; without it, bind fails the same way.
      id = R.id.bottomActionGroup;
      Group bottomActionGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionGroup == null) {
        break missingId;
      }

      id = R.id.lastActionIv;
      ImageView lastActionIv = ViewBindings.findChildViewById(rootView, id);
      if (lastActionIv == null) {
        break missingId;
      }

      id = R.id.searchPlayBtn;
      TextView searchPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchPlayBtn == null) {
        break missingId;
      }

      id = R.id.searchClearBtn;
      TextView searchClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchClearBtn == null) {
        break missingId;
      }

      id = R.id.nextActionIv;
      ImageView nextActionIv = ViewBindings.findChildViewById(rootView, id);
      if (nextActionIv == null) {
        break missingId;
      }

      id = R.id.checkParaphraseTv;
      TextView checkParaphraseTv = ViewBindings.findChildViewById(rootView, id);
      if (checkParaphraseTv == null) {
        break missingId;
      }

      // Only runs when every lookup returned non-null, which is why all fields can be marked
      // NonNull. The root must be a ConstraintLayout for the cast.
      return new SuActivityStrokesBinding((ConstraintLayout) rootView, searchEt, searchBtn, initTips, searchTips, searchDrawContentWv, bottomActionGroup, lastActionIv, searchPlayBtn, searchClearBtn, nextActionIv, checkParaphraseTv);
    }
    // Resolves the last id tried into its resource name for the message; only one missing view is
    // reported even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
