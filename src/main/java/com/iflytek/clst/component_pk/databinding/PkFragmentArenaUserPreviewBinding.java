/*
 * Base binding for the arena user-preview layout. It exposes the layout's views as public final
 * fields and holds a bindable ArenaViewModel, while setViewModel is left abstract for the subclass
 * that wires the clicks. The static methods either inflate R.layout.pk_fragment_arena_user_preview
 * or attach to an already inflated view. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which do the work through
 * inflateInternal or bind.
 */
package com.iflytek.clst.component_pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.clst.component_pk.R;
import com.iflytek.clst.component_pk.arena.ArenaViewModel;
import com.iflytek.clst.component_pk.widget.ArenaAvatarView;

public abstract class PkFragmentArenaUserPreviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnOk;

  @NonNull
  public final ConstraintLayout innerCRoot;

  @NonNull
  public final ConstraintLayout innerQRoot;

  @NonNull
  public final ImageView questionIv;

  @NonNull
  public final ConstraintLayout questionRoot;

  @NonNull
  public final ConstraintLayout rankRoot;

  @NonNull
  public final TextView ruleDetailTv;

  @NonNull
  public final TextView ruleTv;

  @NonNull
  public final ScrollView svRules;

  @NonNull
  public final ImageView trophyIv;

  @NonNull
  public final ArenaAvatarView userAvatarAv;

  @NonNull
  public final FrameLayout userInfoRoot;

  @NonNull
  public final TextView userNikeName;

  /**
   * Written by the subclass's setViewModel and returned by getViewModel. It stays null until a
   * view model is set.
   */
  @Bindable
  protected ArenaViewModel mViewModel;

  /**
   * Receives views the subclass has already resolved from the inflated layout. _localFieldCount is
   * passed through to the base class.
   */
  protected PkFragmentArenaUserPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnOk, ConstraintLayout innerCRoot,
      ConstraintLayout innerQRoot, ImageView questionIv, ConstraintLayout questionRoot,
      ConstraintLayout rankRoot, TextView ruleDetailTv, TextView ruleTv, ScrollView svRules,
      ImageView trophyIv, ArenaAvatarView userAvatarAv, FrameLayout userInfoRoot,
      TextView userNikeName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.innerCRoot = innerCRoot;
    this.innerQRoot = innerQRoot;
    this.questionIv = questionIv;
    this.questionRoot = questionRoot;
    this.rankRoot = rankRoot;
    this.ruleDetailTv = ruleDetailTv;
    this.ruleTv = ruleTv;
    this.svRules = svRules;
    this.trophyIv = trophyIv;
    this.userAvatarAv = userAvatarAv;
    this.userInfoRoot = userInfoRoot;
    this.userNikeName = userNikeName;
  }

  public abstract void setViewModel(@Nullable ArenaViewModel viewModel);

  @Nullable
  public ArenaViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PkFragmentArenaUserPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, so callers do not need to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PkFragmentArenaUserPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes that the binding created for this layout id is of this type. attachToRoot
    // decides whether the new view is added to root or only uses root for layout parameters.
    return (PkFragmentArenaUserPreviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pk_fragment_arena_user_preview, root, attachToRoot, component);
  }

  @NonNull
  public static PkFragmentArenaUserPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PkFragmentArenaUserPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment. The caller must add the returned root view to a
    // hierarchy itself.
    return (PkFragmentArenaUserPreviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pk_fragment_arena_user_preview, null, false, component);
  }

  public static PkFragmentArenaUserPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PkFragmentArenaUserPreviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // For a view inflated from this layout elsewhere. The cast assumes the view really came from
    // pk_fragment_arena_user_preview.
    return (PkFragmentArenaUserPreviewBinding)bind(component, view, R.layout.pk_fragment_arena_user_preview);
  }
}
