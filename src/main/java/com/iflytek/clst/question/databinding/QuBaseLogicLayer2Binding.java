/*
 * Holds typed references to the views of the qu_base_logic_layer2 layout, a FrameLayout root with
 * a top bar, a ViewPager2, three TextViews and an overlay FrameLayout. inflate builds the view
 * tree and hands it to bind, which looks up every required child by id and either returns a filled
 * binding or throws naming the first id it could not find. The constructor is private and only
 * bind calls it, so every field is set once and is not null.
 */
package com.iflytek.clst.question.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.iflytek.clst.question.R;
import com.iflytek.library_business.databinding.BaseTopBarBinding;

/** Binding for qu_base_logic_layer2: the views its callers use. */
public final class QuBaseLogicLayer2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Binding of the included top bar, built by BaseTopBarBinding.bind from the view found under
   * top_bar.
   */
  @NonNull
  public final BaseTopBarBinding topBar;

  @NonNull
  public final ViewPager2 fragmentVp;

  @NonNull
  public final TextView skipBtn;

  @NonNull
  public final TextView submitBtn;

  @NonNull
  public final TextView stateTv;

  @NonNull
  public final FrameLayout overlayFl;

  private QuBaseLogicLayer2Binding(@NonNull FrameLayout rootView, @NonNull BaseTopBarBinding topBar, @NonNull ViewPager2 fragmentVp, @NonNull TextView skipBtn, @NonNull TextView submitBtn, @NonNull TextView stateTv, @NonNull FrameLayout overlayFl) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.fragmentVp = fragmentVp;
    this.skipBtn = skipBtn;
    this.submitBtn = submitBtn;
    this.stateTv = stateTv;
    this.overlayFl = overlayFl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuBaseLogicLayer2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuBaseLogicLayer2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attaching is left to the
    // next step, and attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.qu_base_logic_layer2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuBaseLogicLayer2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup below breaks out of this block at the first missing view, leaving id set to that
    // view's id for the error message after it.
    missingId: {
      id = R.id.top_bar;
      // findChildViewById searches the root's descendants, not the root itself, so a root that is
      // not a ViewGroup fails on this first id.
      View topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }
      BaseTopBarBinding topBar = BaseTopBarBinding.bind(topBarView);

      id = R.id.fragment_vp;
      ViewPager2 fragmentVp = ViewBindings.findChildViewById(rootView, id);
      if (fragmentVp == null) {
        break missingId;
      }

      id = R.id.skip_btn;
      TextView skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.state_tv;
      TextView stateTv = ViewBindings.findChildViewById(rootView, id);
      if (stateTv == null) {
        break missingId;
      }

      id = R.id.overlay_fl;
      FrameLayout overlayFl = ViewBindings.findChildViewById(rootView, id);
      if (overlayFl == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new QuBaseLogicLayer2Binding((FrameLayout) rootView, topBar, fragmentVp, skipBtn, submitBtn, stateTv, overlayFl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
