/*
 * Typed binding for the user level dialog, exposing a close button, count, next count and rank
 * text views, and two Guideline views from its ConstraintLayout. Every inflate and bind overload
 * passes the pk_dialog_arena_user_level layout id to ViewDataBinding. When no component is given,
 * it fills in DataBindingUtil.getDefaultComponent(). The casts rest on the mapper building
 * PkDialogArenaUserLevelBindingImpl for that id.
 */
package com.iflytek.clst.component_pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.clst.component_pk.R;

/**
 * 布局绑定实体类
 */
public abstract class PkDialogArenaUserLevelBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeIb;

  @NonNull
  public final TextView countTv;

  /**
   * Guidelines are invisible ConstraintLayout anchors; they get fields here like any other view
   * with an id.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextView nextCountTv;

  @NonNull
  public final TextView rankCountry;

  @NonNull
  public final TextView rankSchool;

  @NonNull
  public final TextView rankTv;

  /**
   * Parameters follow the field names in alphabetical order, which is also the order they are
   * assigned.
   */
  protected PkDialogArenaUserLevelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton closeIb, TextView countTv, Guideline guideline1,
      Guideline guideline2, TextView nextCountTv, TextView rankCountry, TextView rankSchool,
      TextView rankTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIb = closeIb;
    this.countTv = countTv;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.nextCountTv = nextCountTv;
    this.rankCountry = rankCountry;
    this.rankSchool = rankSchool;
    this.rankTv = rankTv;
  }

  @NonNull
  public static PkDialogArenaUserLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PkDialogArenaUserLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout_ params from XML are not applied at inflation.
    return (PkDialogArenaUserLevelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pk_dialog_arena_user_level, null, false, component);
  }

  @NonNull
  public static PkDialogArenaUserLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PkDialogArenaUserLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PkDialogArenaUserLevelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pk_dialog_arena_user_level, root, attachToRoot, component);
  }

  public static PkDialogArenaUserLevelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PkDialogArenaUserLevelBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binding an existing view requires the tag layout/pk_dialog_arena_user_level_0; any other tag
    // makes the mapper throw IllegalArgumentException.
    return (PkDialogArenaUserLevelBinding)bind(component, view, R.layout.pk_dialog_arena_user_level);
  }
}
