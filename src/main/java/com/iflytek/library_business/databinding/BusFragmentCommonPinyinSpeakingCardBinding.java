/*
 * Gives typed access to the speaking card layout and drives four of its states from a
 * CommonCardViewModel: whether the speed-rate icon is shown and enabled, and whether the page
 * index and the move-next text are shown. A shared refresh callback sits on the model's four
 * ObservableBoolean switches; setViewModel moves it between models and applies the values
 * immediately. The lifecycle owner's ON_DESTROY detaches the callback again. bind only checks and
 * collects the five required children and does not touch the model.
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
import androidx.viewpager2.widget.ViewPager2;
import com.iflytek.library_business.R;
import com.iflytek.library_business.card.CommonCardViewModel;
import com.iflytek.library_business.widget.CommonMultiStateButton;

/**
 * Binding for bus_fragment_common_pinyin_speaking_card; its view model's switches drive the speed
 * control (shown / enabled), the page index and the next button.
 */
public final class BusFragmentCommonPinyinSpeakingCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPageIndex;

  @NonNull
  public final ViewPager2 contentVp;

  @NonNull
  public final ImageView audioSpeedRateIv;

  @NonNull
  public final CommonMultiStateButton multiStateBtn;

  @NonNull
  public final TextView moveNextTv;

  /**
   * Remembered so the release observer can be taken off this owner's lifecycle when a different
   * owner is set.
   */
  @Nullable
  private LifecycleOwner lifecycleOwner;

  @Nullable
  private CommonCardViewModel viewModel;

  /**
   * Posting to rootView rather than calling apply directly puts the view updates on the UI
   * thread's queue. Each property change queues its own apply, and each apply rereads all four
   * switches.
   */
  private final Observable.OnPropertyChangedCallback refresh = new Observable.OnPropertyChangedCallback() {
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      rootView.post(BusFragmentCommonPinyinSpeakingCardBinding.this::apply);
    }
  };

  /**
   * Only the ON_DESTROY event matters here. Without an owner set, nothing removes the callbacks,
   * and the model keeps a reference to this binding through refresh until setViewModel replaces
   * it.
   */
  private final LifecycleEventObserver release = (source, event) -> {
    if (event == Lifecycle.Event.ON_DESTROY && viewModel != null) {
      for (ObservableBoolean b : switches(viewModel)) b.removeOnPropertyChangedCallback(refresh);
    }
  };

  private BusFragmentCommonPinyinSpeakingCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPageIndex, @NonNull ViewPager2 contentVp,
      @NonNull ImageView audioSpeedRateIv, @NonNull CommonMultiStateButton multiStateBtn,
      @NonNull TextView moveNextTv) {
    this.rootView = rootView;
    this.tvPageIndex = tvPageIndex;
    this.contentVp = contentVp;
    this.audioSpeedRateIv = audioSpeedRateIv;
    this.multiStateBtn = multiStateBtn;
    this.moveNextTv = moveNextTv;
  }

  @Nullable
  public LifecycleOwner getLifecycleOwner() {
    return lifecycleOwner;
  }

  /**
   * Detaching from the old owner before attaching to the new one keeps release registered on at
   * most one lifecycle at a time.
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
   * The order matters. Unsubscribing uses the old viewModel before the field is overwritten;
   * otherwise the old model's switches would keep posting applies. Subscribing happens before the
   * immediate apply, so no change made after this call is missed.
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
   * The single source of the switch list. Adding a switch here subscribes to it everywhere, but
   * apply must also read it for the change to have any effect.
   */
  private static ObservableBoolean[] switches(CommonCardViewModel m) {
    return new ObservableBoolean[] {m.getAudioSpeedRateViewStatus(), m.getIndexViewStatus(),
        m.getMoveNextViewStatus(), m.getSpeedRateEnable()};
  }

  /**
   * Each switch maps true to VISIBLE and false to GONE. For example, index status false with
   * move-next status true hides tvPageIndex and collapses its space, while moveNextTv stays shown.
   * The speed-rate icon's enabled state comes from a separate switch, so it can be visible yet
   * disabled.
   */
  private void apply() {
    CommonCardViewModel m = viewModel;
    if (m == null) return;
    audioSpeedRateIv.setVisibility(m.getAudioSpeedRateViewStatus().get() ? View.VISIBLE : View.GONE);
    audioSpeedRateIv.setEnabled(m.getSpeedRateEnable().get());
    tvPageIndex.setVisibility(m.getIndexViewStatus().get() ? View.VISIBLE : View.GONE);
    moveNextTv.setVisibility(m.getMoveNextViewStatus().get() ? View.VISIBLE : View.GONE);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusFragmentCommonPinyinSpeakingCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusFragmentCommonPinyinSpeakingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bus_fragment_common_pinyin_speaking_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusFragmentCommonPinyinSpeakingCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvPageIndex;
      TextView tvPageIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvPageIndex == null) {
        break missingId;
      }
      id = R.id.contentVp;
      ViewPager2 contentVp = ViewBindings.findChildViewById(rootView, id);
      if (contentVp == null) {
        break missingId;
      }
      id = R.id.audioSpeedRateIv;
      ImageView audioSpeedRateIv = ViewBindings.findChildViewById(rootView, id);
      if (audioSpeedRateIv == null) {
        break missingId;
      }
      id = R.id.multiStateBtn;
      CommonMultiStateButton multiStateBtn = ViewBindings.findChildViewById(rootView, id);
      if (multiStateBtn == null) {
        break missingId;
      }
      id = R.id.moveNextTv;
      TextView moveNextTv = ViewBindings.findChildViewById(rootView, id);
      if (moveNextTv == null) {
        break missingId;
      }
      return new BusFragmentCommonPinyinSpeakingCardBinding((LinearLayout) rootView, tvPageIndex,
          contentVp, audioSpeedRateIv, multiStateBtn, moveNextTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
