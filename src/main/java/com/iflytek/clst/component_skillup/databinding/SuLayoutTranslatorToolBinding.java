/*
 * Gives typed access to the six views of su_layout_translator_tool, under a LinearLayout root.
 * inflate builds the tree and delegates to bind. bind resolves the views in a fixed order and
 * throws NullPointerException naming the first id it cannot find. Of the six, two are FrameLayout
 * containers and two are the ImageViews; the other two are a SwitchCompat and a TextView.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_skillup.R;

/** Binds su_layout_translator_tool: a LinearLayout root and its 6 views looked up by id. */
public final class SuLayoutTranslatorToolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout voicePlayBtn;

  @NonNull
  public final ImageView voicePlayIcon;

  @NonNull
  public final SwitchCompat voiceSwitch;

  @NonNull
  public final TextView speedBtn;

  @NonNull
  public final FrameLayout pinyinBtn;

  @NonNull
  public final ImageView pinyinImg;

  private SuLayoutTranslatorToolBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout voicePlayBtn, @NonNull ImageView voicePlayIcon, @NonNull SwitchCompat voiceSwitch, @NonNull TextView speedBtn, @NonNull FrameLayout pinyinBtn, @NonNull ImageView pinyinImg) {
    this.rootView = rootView;
    this.voicePlayBtn = voicePlayBtn;
    this.voicePlayIcon = voicePlayIcon;
    this.voiceSwitch = voiceSwitch;
    this.speedBtn = speedBtn;
    this.pinyinBtn = pinyinBtn;
    this.pinyinImg = pinyinImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuLayoutTranslatorToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuLayoutTranslatorToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attaching is left to addView below,
    // which runs only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.su_layout_translator_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuLayoutTranslatorToolBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves the id of the first absent view.
    // For example, a missing speedBtn reports speedBtn, even though the three earlier views were
    // found.
    missingId: {
      id = R.id.voicePlayBtn;
      FrameLayout voicePlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (voicePlayBtn == null) {
        break missingId;
      }

      id = R.id.voicePlayIcon;
      ImageView voicePlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (voicePlayIcon == null) {
        break missingId;
      }

      id = R.id.voiceSwitch;
      // The found view is assigned as a SwitchCompat. A view of another class under this id throws
      // ClassCastException here rather than the missing-id error.
      SwitchCompat voiceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (voiceSwitch == null) {
        break missingId;
      }

      id = R.id.speedBtn;
      TextView speedBtn = ViewBindings.findChildViewById(rootView, id);
      if (speedBtn == null) {
        break missingId;
      }

      id = R.id.pinyinBtn;
      FrameLayout pinyinBtn = ViewBindings.findChildViewById(rootView, id);
      if (pinyinBtn == null) {
        break missingId;
      }

      id = R.id.pinyinImg;
      ImageView pinyinImg = ViewBindings.findChildViewById(rootView, id);
      if (pinyinImg == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root handed to bind is not a LinearLayout.
      return new SuLayoutTranslatorToolBinding((LinearLayout) rootView, voicePlayBtn, voicePlayIcon, voiceSwitch, speedBtn, pinyinBtn, pinyinImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
