/*
 * Gives typed access to a layout made of a single RecyclerView. Both inflate overloads inflate
 * R.layout.main_activity_language_setting and pass the result to bind; the one-argument form uses
 * no parent and no attachment.
 */
package com.iflytek.clst.component_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.iflytek.clst.component_main.R;

public final class MainActivityLanguageSettingBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView languageRv;

  private MainActivityLanguageSettingBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView languageRv) {
    this.rootView = rootView;
    this.languageRv = languageRv;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_activity_language_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityLanguageSettingBinding bind(@NonNull View rootView) {
    // An explicit null check turns a null argument into a NullPointerException naming rootView
    // before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view, so languageRv aliases rootView; a root of any other class makes
    // this cast throw ClassCastException.
    RecyclerView languageRv = (RecyclerView) rootView;

    return new MainActivityLanguageSettingBinding((RecyclerView) rootView, languageRv);
  }
}
