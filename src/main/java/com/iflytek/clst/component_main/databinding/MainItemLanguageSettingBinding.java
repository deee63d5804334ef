/*
 * Binds the language-setting row layout, a LinearLayout root holding a label and a status image.
 * inflate creates the row and calls bind. bind finds both children and throws a
 * NullPointerException naming the first one missing.
 */
package com.iflytek.clst.component_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.component_main.R;

public final class MainItemLanguageSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView languageTv;

  /**
   * Only the view is bound; whatever image or visibility marks the row's state is set by the
   * owner.
   */
  @NonNull
  public final ImageView statusIv;

  private MainItemLanguageSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView languageTv, @NonNull ImageView statusIv) {
    this.rootView = rootView;
    this.languageTv = languageTv;
    this.statusIv = statusIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainItemLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate. For list rows, the three-argument form with the list as parent gives
    // proper layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainItemLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For RecyclerView rows pass attachToParent false, since RecyclerView attaches item views
    // itself. With true, the root is added here and parent must be non-null.
    View root = inflater.inflate(R.layout.main_item_language_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainItemLanguageSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The label is checked first; if both children are missing, only R.id.language_tv is
      // reported.
      id = R.id.language_tv;
      TextView languageTv = ViewBindings.findChildViewById(rootView, id);
      if (languageTv == null) {
        break missingId;
      }

      id = R.id.status_iv;
      ImageView statusIv = ViewBindings.findChildViewById(rootView, id);
      if (statusIv == null) {
        break missingId;
      }

      // A row root that is not a LinearLayout throws ClassCastException here.
      return new MainItemLanguageSettingBinding((LinearLayout) rootView, languageTv, statusIv);
    }
    // Reached through a break only; the message names the missing child's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
