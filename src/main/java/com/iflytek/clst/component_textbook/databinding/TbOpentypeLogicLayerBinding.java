/*
 * Binds a screen layout under a ConstraintLayout root with a top bar holding a back icon and
 * title, a ViewPager2, a submit text view and a bottom view. bind looks up the six children in a
 * fixed order and constructs the holder only once every one is found. Both inflate overloads
 * funnel into bind.
 */
package com.iflytek.clst.component_textbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.iflytek.clst.component_textbook.R;

public final class TbOpentypeLogicLayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  /**
   * bottomView is typed as a plain View, so it carries no widget-specific API.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final ViewPager2 fragmentVp;

  @NonNull
  public final TextView submitBtn;

  /**
   * topBar is itself a ConstraintLayout inside the root. backIv and topTitleTv are found by
   * searching the whole root, not topBar.
   */
  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView topTitleTv;

  private TbOpentypeLogicLayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull View bottomView, @NonNull ViewPager2 fragmentVp, @NonNull TextView submitBtn,
      @NonNull ConstraintLayout topBar, @NonNull TextView topTitleTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.bottomView = bottomView;
    this.fragmentVp = fragmentVp;
    this.submitBtn = submitBtn;
    this.topBar = topBar;
    this.topTitleTv = topTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TbOpentypeLogicLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TbOpentypeLogicLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so parent only supplies layout parameters; attachToParent
    // true then adds it explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.tb_opentype_logic_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TbOpentypeLogicLayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id tracks the view being looked up, so on a break it names the first missing child. For
    // example, it holds R.id.submit_btn when back_iv, bottom_view and fragment_vp exist but
    // submit_btn does not. getResourceName turns that id into the text of the
    // NullPointerException.
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.fragment_vp;
      ViewPager2 fragmentVp = ViewBindings.findChildViewById(rootView, id);
      if (fragmentVp == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.top_title_tv;
      TextView topTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (topTitleTv == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout root is not a
      // ConstraintLayout.
      return new TbOpentypeLogicLayerBinding((ConstraintLayout) rootView, backIv, bottomView,
          fragmentVp, submitBtn, topBar, topTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
