/*
 * Typed binding for the quit dialog layout, exposing its closeIb image button and its content and
 * sureAction text views. Each inflate or bind overload sends the pk_dialog_arena_quit layout id to
 * ViewDataBinding, supplying DataBindingUtil.getDefaultComponent() when the caller gives no
 * component. The downcasts hold because the module mapper creates PkDialogArenaQuitBindingImpl for
 * that id.
 */
package com.iflytek.clst.component_pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.clst.component_pk.R;

/**
 * 布局绑定实体类
 */
public abstract class PkDialogArenaQuitBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeIb;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView sureAction;

  /**
   * Assigns the three views in the order the parameters list them; _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected PkDialogArenaQuitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton closeIb, TextView content, TextView sureAction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIb = closeIb;
    this.content = content;
    this.sureAction = sureAction;
  }

  @NonNull
  public static PkDialogArenaQuitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PkDialogArenaQuitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the caller must add the returned root to a view hierarchy itself.
    return (PkDialogArenaQuitBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pk_dialog_arena_quit, null, false, component);
  }

  @NonNull
  public static PkDialogArenaQuitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PkDialogArenaQuitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PkDialogArenaQuitBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pk_dialog_arena_quit, root, attachToRoot, component);
  }

  public static PkDialogArenaQuitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PkDialogArenaQuitBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binding an existing view needs the root tag layout/pk_dialog_arena_quit_0. A different tag
    // makes the mapper throw IllegalArgumentException, and a missing tag throws RuntimeException.
    return (PkDialogArenaQuitBinding)bind(component, view, R.layout.pk_dialog_arena_quit);
  }
}
