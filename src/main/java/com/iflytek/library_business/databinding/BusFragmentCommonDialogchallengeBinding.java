/*
 * Binds the dialog challenge layout, a LinearLayout with a RecyclerView, a TextView and a
 * CommonSingleStateButton, and also holds a LifecycleOwner and a CommonCardViewModel. bind finds
 * the three views in order and throws a NullPointerException naming the first missing one. The
 * owner and view model start null, and their accessors only store and return them. Neither bind
 * nor inflate sets them, so they stay null until the setters are called on a finished binding.
 */
package com.iflytek.library_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.library_business.R;
import com.iflytek.library_business.card.CommonCardViewModel;
import com.iflytek.library_business.widget.CommonSingleStateButton;

/**
 * Binding for bus_fragment_common_dialogchallenge; it keeps the card's lifecycle owner and view
 * model as the data-binding form of the layout does.
 */
public final class BusFragmentCommonDialogchallengeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView busDCRv;

  @NonNull
  public final TextView bottomCountTv;

  @NonNull
  public final CommonSingleStateButton singleStateBtn;

  /**
   * Null until setLifecycleOwner is called; nothing in this class reads it except the getter.
   */
  @Nullable
  private LifecycleOwner lifecycleOwner;

  /**
   * Follows the same pattern as lifecycleOwner; the setter accepts null, so getViewModel may
   * return null even after a call to setViewModel.
   */
  @Nullable
  private CommonCardViewModel viewModel;

  private BusFragmentCommonDialogchallengeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView busDCRv, @NonNull TextView bottomCountTv,
      @NonNull CommonSingleStateButton singleStateBtn) {
    this.rootView = rootView;
    this.busDCRv = busDCRv;
    this.bottomCountTv = bottomCountTv;
    this.singleStateBtn = singleStateBtn;
  }

  @Nullable
  public LifecycleOwner getLifecycleOwner() {
    return lifecycleOwner;
  }

  /**
   * Only stores the reference; no observers are registered here.
   */
  public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
    this.lifecycleOwner = owner;
  }

  @Nullable
  public CommonCardViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(@Nullable CommonCardViewModel model) {
    this.viewModel = model;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusFragmentCommonDialogchallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusFragmentCommonDialogchallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind finds the views on this root; the owner and view model fields are still null at this
    // point.
    View root = inflater.inflate(R.layout.bus_fragment_common_dialogchallenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusFragmentCommonDialogchallengeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.busDCRv;
      RecyclerView busDCRv = ViewBindings.findChildViewById(rootView, id);
      if (busDCRv == null) {
        break missingId;
      }
      id = R.id.bottomCountTv;
      TextView bottomCountTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomCountTv == null) {
        break missingId;
      }
      id = R.id.singleStateBtn;
      CommonSingleStateButton singleStateBtn = ViewBindings.findChildViewById(rootView, id);
      if (singleStateBtn == null) {
        break missingId;
      }
      // Only the three views are passed to the constructor, so every new binding starts with both
      // nullable fields at null.
      return new BusFragmentCommonDialogchallengeBinding((LinearLayout) rootView, busDCRv,
          bottomCountTv, singleStateBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
