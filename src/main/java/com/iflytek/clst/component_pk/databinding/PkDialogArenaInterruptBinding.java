/*
 * Typed binding for the interrupt dialog layout, holding its content and sureAction text views.
 * Every inflate and bind overload ends in ViewDataBinding with the pk_dialog_arena_interrupt
 * layout id. The overloads without a component pass DataBindingUtil.getDefaultComponent(). The
 * class is abstract, and its casts rely on the module mapper returning
 * PkDialogArenaInterruptBindingImpl for this layout.
 */
package com.iflytek.clst.component_pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.clst.component_pk.R;

/**
 * 布局绑定实体类
 */
public abstract class PkDialogArenaInterruptBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final TextView sureAction;

  /**
   * Stores the two views; _localFieldCount is passed through to ViewDataBinding unchanged.
   */
  protected PkDialogArenaInterruptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content, TextView sureAction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.sureAction = sureAction;
  }

  @NonNull
  public static PkDialogArenaInterruptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PkDialogArenaInterruptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the root's layout_ attributes from XML are not
    // turned into layout params at this point.
    return (PkDialogArenaInterruptBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pk_dialog_arena_interrupt, null, false, component);
  }

  @NonNull
  public static PkDialogArenaInterruptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PkDialogArenaInterruptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PkDialogArenaInterruptBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pk_dialog_arena_interrupt, root, attachToRoot, component);
  }

  public static PkDialogArenaInterruptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PkDialogArenaInterruptBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an already inflated view. The mapper throws IllegalArgumentException unless the root
    // tag is layout/pk_dialog_arena_interrupt_0, and RuntimeException if the view has no tag.
    return (PkDialogArenaInterruptBinding)bind(component, view, R.layout.pk_dialog_arena_interrupt);
  }
}
