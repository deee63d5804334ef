/*
 * Typed binding for the PK result screen, exposing as fields its containers, both players'
 * avatars, names, counts and rates, the win marks, the trophy area and the retry button. It also
 * holds two bindable PKTrainLogResultEntity variables, one for the user and one for the opponent.
 * Their setters are abstract and left to the generated PkFragmentArenaPkResultBindingImpl, while
 * the getters here return the stored values. Every inflate and bind overload passes the
 * pk_fragment_arena_pk_result layout id to ViewDataBinding, using
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.iflytek.clst.component_pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.clst.component_pk.R;
import com.iflytek.clst.component_pk.api.PKTrainLogResultEntity;
import com.iflytek.clst.component_pk.widget.ArenaAvatarView;

/**
 * 布局绑定实体类
 */
public abstract class PkFragmentArenaPkResultBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final View divideLineV;

  @NonNull
  public final ImageView glareBg;

  @NonNull
  public final TextView leftWinMark;

  @NonNull
  public final TextView oppoCountTv;

  @NonNull
  public final TextView oppoRateTv;

  @NonNull
  public final ArenaAvatarView opponentAvatarAv;

  @NonNull
  public final TextView opponentNameText;

  @NonNull
  public final ImageView resultStatusMark;

  @NonNull
  public final TextView rightWinMark;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView strCount;

  @NonNull
  public final TextView strOppCount;

  @NonNull
  public final TextView strOppRate;

  @NonNull
  public final TextView strRate;

  @NonNull
  public final ConstraintLayout topView;

  @NonNull
  public final FrameLayout trophyLL;

  @NonNull
  public final TextView tryAgainBtn;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ArenaAvatarView userAvatarViewAv;

  @NonNull
  public final TextView userCountTv;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final TextView userRateTv;

  /**
   * Backing field for the layout's userData variable, which has BR id 2 in this module;
   * getUserData reads it.
   */
  @Bindable
  protected PKTrainLogResultEntity mUserData;

  /**
   * Backing field for opponentData, BR id 1. It has the same PKTrainLogResultEntity type as
   * mUserData, so one entity shape describes each side.
   */
  @Bindable
  protected PKTrainLogResultEntity mOpponentData;

  /**
   * Twenty-four views arrive sorted by field name and are stored one to one; _localFieldCount is
   * passed to ViewDataBinding unchanged.
   */
  protected PkFragmentArenaPkResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bottomView, ConstraintLayout containerView,
      View divideLineV, ImageView glareBg, TextView leftWinMark, TextView oppoCountTv,
      TextView oppoRateTv, ArenaAvatarView opponentAvatarAv, TextView opponentNameText,
      ImageView resultStatusMark, TextView rightWinMark, Space space, TextView strCount,
      TextView strOppCount, TextView strOppRate, TextView strRate, ConstraintLayout topView,
      FrameLayout trophyLL, TextView tryAgainBtn, TextView tvTitle,
      ArenaAvatarView userAvatarViewAv, TextView userCountTv, TextView userNameText,
      TextView userRateTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomView = bottomView;
    this.containerView = containerView;
    this.divideLineV = divideLineV;
    this.glareBg = glareBg;
    this.leftWinMark = leftWinMark;
    this.oppoCountTv = oppoCountTv;
    this.oppoRateTv = oppoRateTv;
    this.opponentAvatarAv = opponentAvatarAv;
    this.opponentNameText = opponentNameText;
    this.resultStatusMark = resultStatusMark;
    this.rightWinMark = rightWinMark;
    this.space = space;
    this.strCount = strCount;
    this.strOppCount = strOppCount;
    this.strOppRate = strOppRate;
    this.strRate = strRate;
    this.topView = topView;
    this.trophyLL = trophyLL;
    this.tryAgainBtn = tryAgainBtn;
    this.tvTitle = tvTitle;
    this.userAvatarViewAv = userAvatarViewAv;
    this.userCountTv = userCountTv;
    this.userNameText = userNameText;
    this.userRateTv = userRateTv;
  }

  /**
   * Implemented by the generated subclass; null is accepted, as the annotation states.
   */
  public abstract void setUserData(@Nullable PKTrainLogResultEntity userData);

  @Nullable
  public PKTrainLogResultEntity getUserData() {
    // Returns whatever was last stored in mUserData, or null if nothing has been stored.
    return mUserData;
  }

  /**
   * Same contract as setUserData, for the opponentData variable.
   */
  public abstract void setOpponentData(@Nullable PKTrainLogResultEntity opponentData);

  @Nullable
  public PKTrainLogResultEntity getOpponentData() {
    return mOpponentData;
  }

  @NonNull
  public static PkFragmentArenaPkResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PkFragmentArenaPkResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent, so the caller must add the root to a hierarchy itself.
    return (PkFragmentArenaPkResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pk_fragment_arena_pk_result, null, false, component);
  }

  @NonNull
  public static PkFragmentArenaPkResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PkFragmentArenaPkResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PkFragmentArenaPkResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pk_fragment_arena_pk_result, root, attachToRoot, component);
  }

  /**
   * Uses the default component; an untagged view makes the mapper throw RuntimeException.
   */
  public static PkFragmentArenaPkResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PkFragmentArenaPkResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The root must carry the tag layout/pk_fragment_arena_pk_result_0. The mapper then builds
    // PkFragmentArenaPkResultBindingImpl, which is why this cast succeeds.
    return (PkFragmentArenaPkResultBinding)bind(component, view, R.layout.pk_fragment_arena_pk_result);
  }
}
