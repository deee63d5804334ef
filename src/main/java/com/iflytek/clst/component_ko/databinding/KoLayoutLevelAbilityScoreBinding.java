/*
 * Binds the level-ability score layout: five ability labels, each paired with a score TextView,
 * plus a divider view under a LinearLayout root. bind looks each view up by id in a fixed order
 * and builds the binding only when all eleven are found. The first id that comes back null ends
 * the search and is reported by its resource name. Both inflate overloads finish in bind.
 */
package com.iflytek.clst.component_ko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_ko.R;

/**
 * Binding for ko_layout_level_ability_score. Every field is required, so bind throws rather than
 * construct with a null.
 */
public final class KoLayoutLevelAbilityScoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView abilityListenTv;

  @NonNull
  public final TextView abilityListenScoreTv;

  @NonNull
  public final TextView abilitySpeakTv;

  @NonNull
  public final TextView abilitySpeakScoreTv;

  @NonNull
  public final TextView abilityReadTv;

  @NonNull
  public final TextView abilityReadScoreTv;

  /**
   * The only child kept as a plain View, so any view type under that id is accepted.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final TextView abilityWriteTv;

  @NonNull
  public final TextView abilityWriteScoreTv;

  @NonNull
  public final TextView abilityTransTv;

  @NonNull
  public final TextView abilityTransScoreTv;

  private KoLayoutLevelAbilityScoreBinding(@NonNull LinearLayout rootView, @NonNull TextView abilityListenTv, @NonNull TextView abilityListenScoreTv, @NonNull TextView abilitySpeakTv, @NonNull TextView abilitySpeakScoreTv, @NonNull TextView abilityReadTv, @NonNull TextView abilityReadScoreTv, @NonNull View dividerLine, @NonNull TextView abilityWriteTv, @NonNull TextView abilityWriteScoreTv, @NonNull TextView abilityTransTv, @NonNull TextView abilityTransScoreTv) {
    this.rootView = rootView;
    this.abilityListenTv = abilityListenTv;
    this.abilityListenScoreTv = abilityListenScoreTv;
    this.abilitySpeakTv = abilitySpeakTv;
    this.abilitySpeakScoreTv = abilitySpeakScoreTv;
    this.abilityReadTv = abilityReadTv;
    this.abilityReadScoreTv = abilityReadScoreTv;
    this.dividerLine = dividerLine;
    this.abilityWriteTv = abilityWriteTv;
    this.abilityWriteScoreTv = abilityWriteScoreTv;
    this.abilityTransTv = abilityTransTv;
    this.abilityTransScoreTv = abilityTransScoreTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KoLayoutLevelAbilityScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KoLayoutLevelAbilityScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for its layout params but attached only by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ko_layout_level_ability_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KoLayoutLevelAbilityScoreBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was missing.
    int id;
    // Each break leaves this labelled block and skips the constructor call, falling through to the
    // exception below; a complete run returns from inside it. For example, if abilityReadTv is
    // absent, the listen and speak lookups succeed, id is left at R.id.abilityReadTv, and the
    // error names that id.
    missingId: {
      id = R.id.abilityListenTv;
      // findChildViewById searches rootView's descendants, not rootView itself, and returns null
      // when nothing carries the id or rootView has no children.
      TextView abilityListenTv = ViewBindings.findChildViewById(rootView, id);
      if (abilityListenTv == null) {
        break missingId;
      }

      id = R.id.abilityListenScoreTv;
      TextView abilityListenScoreTv = ViewBindings.findChildViewById(rootView, id);
      if (abilityListenScoreTv == null) {
        break missingId;
      }

      id = R.id.abilitySpeakTv;
      TextView abilitySpeakTv = ViewBindings.findChildViewById(rootView, id);
      if (abilitySpeakTv == null) {
        break missingId;
      }

      id = R.id.abilitySpeakScoreTv;
      TextView abilitySpeakScoreTv = ViewBindings.findChildViewById(rootView, id);
      if (abilitySpeakScoreTv == null) {
        break missingId;
      }

      id = R.id.abilityReadTv;
      TextView abilityReadTv = ViewBindings.findChildViewById(rootView, id);
      if (abilityReadTv == null) {
        break missingId;
      }

      id = R.id.abilityReadScoreTv;
      TextView abilityReadScoreTv = ViewBindings.findChildViewById(rootView, id);
      if (abilityReadScoreTv == null) {
        break missingId;
      }

      // A null here stops before the write and trans rows are looked up, so only this id is
      // reported.
      id = R.id.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.abilityWriteTv;
      TextView abilityWriteTv = ViewBindings.findChildViewById(rootView, id);
      if (abilityWriteTv == null) {
        break missingId;
      }

      id = R.id.abilityWriteScoreTv;
      TextView abilityWriteScoreTv = ViewBindings.findChildViewById(rootView, id);
      if (abilityWriteScoreTv == null) {
        break missingId;
      }

      id = R.id.abilityTransTv;
      TextView abilityTransTv = ViewBindings.findChildViewById(rootView, id);
      if (abilityTransTv == null) {
        break missingId;
      }

      id = R.id.abilityTransScoreTv;
      TextView abilityTransScoreTv = ViewBindings.findChildViewById(rootView, id);
      if (abilityTransScoreTv == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout root; any other type throws ClassCastException
      // instead of the missing-view error.
      return new KoLayoutLevelAbilityScoreBinding((LinearLayout) rootView, abilityListenTv, abilityListenScoreTv, abilitySpeakTv, abilitySpeakScoreTv, abilityReadTv, abilityReadScoreTv, dividerLine, abilityWriteTv, abilityWriteScoreTv, abilityTransTv, abilityTransScoreTv);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
