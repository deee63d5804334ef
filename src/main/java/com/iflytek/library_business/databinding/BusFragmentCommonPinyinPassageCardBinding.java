/*
 * Gives typed access to the views of the passage card layout and keeps the speed-rate icon in step
 * with a CommonCardViewModel. setViewModel moves one refresh callback from the old model's four
 * ObservableBoolean switches to the new model's, then applies the current values at once. Each
 * later change defers apply through the root view's post, so the view changes run on the view's UI
 * thread rather than on the thread that set the value. setLifecycleOwner hooks release to that
 * owner's lifecycle, and release detaches the callback from the current model on ON_DESTROY.
 */
package com.iflytek.library_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.iflytek.library_business.R;
import com.iflytek.library_business.card.CommonCardViewModel;
import com.iflytek.library_business.widget.CommonMultiStateButton;
import com.iflytek.library_business.widget.CommonPinyinTextView;

/**
 * Binding for bus_fragment_common_pinyin_passage_card; its view model's switches drive the speed
 * control (shown / enabled).
 */
public final class BusFragmentCommonPinyinPassageCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonPinyinTextView busPTitleTv;

  @NonNull
  public final CommonPinyinTextView busPContentTv;

  @NonNull
  public final TextView busPTranslateTv;

  @NonNull
  public final ImageView audioSpeedRateIv;

  @NonNull
  public final CommonMultiStateButton multiBtn;


  /**
   * Kept only so that a later setLifecycleOwner can remove release from this owner's lifecycle
   * before adding it to the next owner.
   */
  @Nullable
  private LifecycleOwner lifecycleOwner;

  @Nullable
  private CommonCardViewModel viewModel;

  /**
   * A single instance is registered on every switch so that the same object can be removed from
   * them later. A change to any of the four switches posts a full apply, including the index and
   * move-next switches that apply here does not read.
   */
  private final Observable.OnPropertyChangedCallback refresh = new Observable.OnPropertyChangedCallback() {
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      rootView.post(BusFragmentCommonPinyinPassageCardBinding.this::apply);
    }
  };

  /**
   * Unsubscribes from whichever model is held at destroy time, but leaves the viewModel field and
   * this lifecycle observer in place.
   */
  private final LifecycleEventObserver release = (source, event) -> {
    if (event == Lifecycle.Event.ON_DESTROY && viewModel != null) {
      for (ObservableBoolean b : switches(viewModel)) b.removeOnPropertyChangedCallback(refresh);
    }
  };

  private BusFragmentCommonPinyinPassageCardBinding(@NonNull LinearLayout rootView,
      @NonNull CommonPinyinTextView busPTitleTv, @NonNull CommonPinyinTextView busPContentTv,
      @NonNull TextView busPTranslateTv, @NonNull ImageView audioSpeedRateIv,
      @NonNull CommonMultiStateButton multiBtn) {
    this.rootView = rootView;
    this.busPTitleTv = busPTitleTv;
    this.busPContentTv = busPContentTv;
    this.busPTranslateTv = busPTranslateTv;
    this.audioSpeedRateIv = audioSpeedRateIv;
    this.multiBtn = multiBtn;
  }

  @Nullable
  public LifecycleOwner getLifecycleOwner() {
    return lifecycleOwner;
  }

  /**
   * Removing release from the previous owner first means at most one lifecycle can trigger it;
   * passing null only detaches it.
   */
  public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
    if (lifecycleOwner != null) lifecycleOwner.getLifecycle().removeObserver(release);
    this.lifecycleOwner = owner;
    if (owner != null) owner.getLifecycle().addObserver(release);
  }

  @Nullable
  public CommonCardViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Removing refresh from the old model first stops that model's later changes from posting
   * updates here. The direct apply at the end shows the new values without waiting for a change.
   * With null, apply returns early and the views keep the state they last had.
   */
  public void setViewModel(@Nullable CommonCardViewModel model) {
    if (viewModel != null) {
      for (ObservableBoolean b : switches(viewModel)) b.removeOnPropertyChangedCallback(refresh);
    }
    viewModel = model;
    if (model != null) {
      for (ObservableBoolean b : switches(model)) b.addOnPropertyChangedCallback(refresh);
    }
    apply();
  }

  /**
   * Builds a new array of the model's four switches on each call. Subscribe, unsubscribe and
   * release all go through it, so they always touch the same set.
   */
  private static ObservableBoolean[] switches(CommonCardViewModel m) {
    return new ObservableBoolean[] {m.getAudioSpeedRateViewStatus(), m.getIndexViewStatus(),
        m.getMoveNextViewStatus(), m.getSpeedRateEnable()};
  }

  /**
   * Reads viewModel once into a local. A posted apply that runs after the model was replaced
   * therefore uses the newest model, and one that runs after the model was cleared does nothing.
   * Visibility and enabled state are set independently. For example, view status true with enable
   * false leaves the icon shown but disabled, while view status false makes it GONE, so it takes
   * no layout space.
   */
  private void apply() {
    CommonCardViewModel m = viewModel;
    if (m == null) return;
    audioSpeedRateIv.setVisibility(m.getAudioSpeedRateViewStatus().get() ? View.VISIBLE : View.GONE);
    audioSpeedRateIv.setEnabled(m.getSpeedRateEnable().get());
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusFragmentCommonPinyinPassageCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusFragmentCommonPinyinPassageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bus_fragment_common_pinyin_passage_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusFragmentCommonPinyinPassageCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.busPTitleTv;
      CommonPinyinTextView busPTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (busPTitleTv == null) {
        break missingId;
      }
      id = R.id.busPContentTv;
      CommonPinyinTextView busPContentTv = ViewBindings.findChildViewById(rootView, id);
      if (busPContentTv == null) {
        break missingId;
      }
      id = R.id.busPTranslateTv;
      TextView busPTranslateTv = ViewBindings.findChildViewById(rootView, id);
      if (busPTranslateTv == null) {
        break missingId;
      }
      id = R.id.audioSpeedRateIv;
      ImageView audioSpeedRateIv = ViewBindings.findChildViewById(rootView, id);
      if (audioSpeedRateIv == null) {
        break missingId;
      }
      id = R.id.multiBtn;
      CommonMultiStateButton multiBtn = ViewBindings.findChildViewById(rootView, id);
      if (multiBtn == null) {
        break missingId;
      }
      return new BusFragmentCommonPinyinPassageCardBinding((LinearLayout) rootView, busPTitleTv,
          busPContentTv, busPTranslateTv, audioSpeedRateIv, multiBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
