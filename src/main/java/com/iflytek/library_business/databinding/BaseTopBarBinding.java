/*
 * Gives typed access to the back icon, menu text, subtitle and title of the base_top_bar layout.
 * Both inflate overloads end in bind, which looks up each required id under the root and returns a
 * holder whose fields callers use in place of findViewById calls.
 */
package com.iflytek.library_business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.library_business.R;

/**
 * Binding for base_top_bar: back icon, title, subtitle and right-hand menu text.
 */
public final class BaseTopBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView menuTv;

  @NonNull
  public final TextView subtitleTv;

  @NonNull
  public final TextView topTitleTv;

  private BaseTopBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIv,
      @NonNull TextView menuTv, @NonNull TextView subtitleTv, @NonNull TextView topTitleTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.menuTv = menuTv;
    this.subtitleTv = subtitleTv;
    this.topTitleTv = topTitleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, because inflating with attach on would return the parent instead
    // of this layout's root; with attachToParent true a null parent makes addView throw.
    View root = inflater.inflate(R.layout.base_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseTopBarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out on the first null leaves id
    // naming that missing view for the error below; ids are checked in this fixed order.
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.menu_tv;
      TextView menuTv = ViewBindings.findChildViewById(rootView, id);
      if (menuTv == null) {
        break missingId;
      }

      id = R.id.subtitle_tv;
      TextView subtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTv == null) {
        break missingId;
      }

      id = R.id.top_title_tv;
      TextView topTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (topTitleTv == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new BaseTopBarBinding((RelativeLayout) rootView, backIv, menuTv, subtitleTv,
          topTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
