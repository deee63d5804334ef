/*
 * Base binding for a single-selection item layout. It exposes four views: the answer status icon,
 * the content text, its container and the root. It also holds a bindable SelectItemViewModel, with
 * setViewModel left abstract for the subclass. The static inflate and bind methods create or
 * attach a binding for R.layout.pk_item_arena_single_selection_box. The overloads without a
 * component forward the default component to the deprecated ones.
 */
package com.iflytek.clst.component_pk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.clst.component_pk.R;
import com.iflytek.clst.component_pk.arena.chips.selectitem.SelectItemViewModel;

public abstract class PkItemArenaSingleSelectionBoxBinding extends ViewDataBinding {
  @NonNull
  public final ImageView answerStatusIv;

  @NonNull
  public final TextView content;

  @NonNull
  public final ConstraintLayout contentRootRl;

  @NonNull
  public final RelativeLayout rootRl;

  /**
   * Set through the subclass's setViewModel and read back by getViewModel. It is null until set.
   */
  @Bindable
  protected SelectItemViewModel mViewModel;

  /**
   * The views arrive already resolved from the inflated layout, in the order listed here.
   */
  protected PkItemArenaSingleSelectionBoxBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView answerStatusIv, TextView content,
      ConstraintLayout contentRootRl, RelativeLayout rootRl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answerStatusIv = answerStatusIv;
    this.content = content;
    this.contentRootRl = contentRootRl;
    this.rootRl = rootRl;
  }

  public abstract void setViewModel(@Nullable SelectItemViewModel viewModel);

  @Nullable
  public SelectItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PkItemArenaSingleSelectionBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PkItemArenaSingleSelectionBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes the binding created for this layout id is of this type. attachToRoot
    // decides whether the item view is added to root.
    return (PkItemArenaSingleSelectionBoxBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pk_item_arena_single_selection_box, root, attachToRoot, component);
  }

  @NonNull
  public static PkItemArenaSingleSelectionBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PkItemArenaSingleSelectionBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates an unattached item view. The caller, such as a list adapter, must place the root
    // view itself.
    return (PkItemArenaSingleSelectionBoxBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pk_item_arena_single_selection_box, null, false, component);
  }

  public static PkItemArenaSingleSelectionBoxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PkItemArenaSingleSelectionBoxBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches to a view already inflated from this item layout. The cast fails if the view came
    // from a different layout.
    return (PkItemArenaSingleSelectionBoxBinding)bind(component, view, R.layout.pk_item_arena_single_selection_box);
  }
}
